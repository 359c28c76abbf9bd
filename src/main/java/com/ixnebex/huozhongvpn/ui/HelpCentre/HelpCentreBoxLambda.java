/*
 * Holds a scale, a flag, a NavController and a State for one of three content composables on
 * different screens, and calls it with a layout scope, a Composer and an int. The three
 * constructors take the same four types in different orders, and the order alone decides caseId.
 * That choice fixes both the target function and the scope type that p1 must be.
 */
package com.ixnebex.huozhongvpn.ui.HelpCentre;

import androidx.compose.foundation.layout.BoxWithConstraintsScope;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.State;
import androidx.navigation.NavController;

import com.ixnebex.huozhongvpn.ui.Setting.TermOfServiceKt;
import com.ixnebex.huozhongvpn.ui.SupportCentre.SupportCentreScreenKt;

import v3.ComposableFunction3;

public final class HelpCentreBoxLambda implements ComposableFunction3 {
    public final int caseId;

    public final boolean flag;

    public final State state;

    public final float scale;

    public final NavController navController;

    /**
     * Order (boolean, float, NavController, State) gives caseId 2, which calls ticketCardContent
     * with a ColumnScope.
     */
    public HelpCentreBoxLambda(boolean flag, float scale, NavController navController, State state) {
        this.caseId = 2;
        this.flag = flag;
        this.scale = scale;
        this.navController = navController;
        this.state = state;
    }

    /**
     * Order (float, NavController, boolean, State) gives caseId 1, which calls
     * termOfServiceContent with a BoxWithConstraintsScope.
     */
    public HelpCentreBoxLambda(float scale, NavController navController, boolean flag, State state) {
        this.caseId = 1;
        this.scale = scale;
        this.navController = navController;
        this.flag = flag;
        this.state = state;
    }

    /**
     * Order (float, boolean, NavController, State) gives caseId 0, which calls renderHelpHeader
     * with a LazyItemScope.
     */
    public HelpCentreBoxLambda(float scale, boolean flag, NavController navController, State state) {
        this.caseId = 0;
        this.scale = scale;
        this.flag = flag;
        this.navController = navController;
        this.state = state;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        // p1 is cast to a different scope class per case, so the caller must pass the scope that
        // matches the constructor that was used.
        switch (this.caseId) {
            case 0:
                return HelpCentreScreenKt.renderHelpHeader(this.scale, this.flag, this.navController, this.state, (LazyItemScope) p1, (Composer) p2, ((Integer) p3).intValue());
            case 1:
                return TermOfServiceKt.termOfServiceContent(this.scale, this.navController, this.flag, this.state, (BoxWithConstraintsScope) p1, (Composer) p2, ((Integer) p3).intValue());
            default:
                return SupportCentreScreenKt.ticketCardContent(this.flag, this.scale, this.navController, this.state, (ColumnScope) p1, (Composer) p2, ((Integer) p3).intValue());
        }
    }
}
