/*
 * Wraps the decoration of a search field for three screens: the help centre, the support centre
 * and VPN history. It captures a scale, a MutableState and a State, and receives the inner
 * composable, a Composer and an int on each call. caseId picks which screen's decoration function
 * renders them.
 */
package com.ixnebex.huozhongvpn.ui.HelpCentre;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import com.ixnebex.huozhongvpn.ui.SupportCentre.SupportCentreScreenKt;
import com.ixnebex.huozhongvpn.ui.VPNHistory.HistoryScreenKt;

import v3.ComposableFunction2;
import v3.ComposableFunction3;

public final class HelpCentreRowLambda implements ComposableFunction3 {
    public final int caseId;

    public final State state;

    public final float scale;

    public final MutableState mutableState;

    /**
     * caseId is last and not range-checked, so any value other than 0 or 1 selects the
     * history-screen decoration.
     */
    public HelpCentreRowLambda(float scale, MutableState mutableState, State state, int caseId) {
        this.caseId = caseId;
        this.scale = scale;
        this.mutableState = mutableState;
        this.state = state;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        // p1 must be a ComposableFunction2, the inner content that the decoration renders around
        // it. p2 must be a Composer and p3 a non-null Integer.
        switch (this.caseId) {
            case 0:
                return HelpCentreScreenKt.renderSearchField(this.scale, this.mutableState, this.state, (ComposableFunction2) p1, (Composer) p2, ((Integer) p3).intValue());
            case 1:
                return SupportCentreScreenKt.searchField(this.scale, this.mutableState, this.state, (ComposableFunction2) p1, (Composer) p2, ((Integer) p3).intValue());
            default:
                return HistoryScreenKt.searchFieldDecoration(this.scale, this.mutableState, this.state, (ComposableFunction2) p1, (Composer) p2, ((Integer) p3).intValue());
        }
    }
}
