/*
 * Packs the arguments of one of two box-with-constraints content functions into a single
 * three-argument composable, which the layout calls later with its scope, composer and change
 * flags. Each constructor sets the kind and stores its arguments in shared fields whose declared
 * types fit both layouts, and invoke casts them back to the types the chosen function takes. The
 * same field therefore holds different things per kind: viewModel is a reset-request view model
 * for kind 0 but a keyboard controller for kind 1.
 */
package com.ixnebex.huozhongvpn.ui.Authentication;

import androidx.compose.foundation.layout.BoxWithConstraintsScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.platform.SoftwareKeyboardController;
import androidx.navigation.NavController;

import com.ixnebex.huozhongvpn.ViewModels.HistoryViewModel;
import com.ixnebex.huozhongvpn.ViewModels.ResetPasswordRequestViewModel;
import com.ixnebex.huozhongvpn.pullrefresh.PullRefreshState;
import com.ixnebex.huozhongvpn.ui.VPNHistory.HistoryScreenKt;

import java.util.List;

import v3.ComposableFunction3;

/**
 * kind 0 -> ResetPasswordRequestScreenKt.resetRequestBoxContent(...)
 * kind 1 -> HistoryScreenKt.historyBoxContent(...)
 */
public final class BoxConstraintsContent implements ComposableFunction3 {

    public final int kind;
    public final boolean enabled;
    public final float weight;
    /**
     * Holds a String for kind 0 and a PullRefreshState for kind 1, so it is declared Object.
     */
    public final Object label;
    public final Object viewModel;
    public final NavController navController;
    public final State stateE;
    /**
     * stateA, stateC and modifier are Object because kind 1 stores a List, a HistoryViewModel and
     * a MutableState in them, while kind 0 stores two States and a Modifier.
     */
    public final Object stateA;
    public final State stateB;
    public final Object stateC;
    public final State stateD;
    public final Object modifier;

    // kind 0 (ResetPasswordRequestScreenKt.resetRequestBoxContent)
    public BoxConstraintsContent(
            boolean enabled,
            float weight,
            String label,
            ResetPasswordRequestViewModel viewModel,
            NavController navController,
            State stateE,
            State stateA,
            State stateB,
            State stateC,
            State stateD,
            Modifier modifier
    ) {
        // The kind comes from which constructor runs, not from the caller, so the stored field
        // types always match the branch invoke takes for that instance.
        this.kind = 0;
        this.enabled = enabled;
        this.weight = weight;
        this.label = label;
        this.viewModel = viewModel;
        this.navController = navController;
        this.stateE = stateE;
        this.stateA = stateA;
        this.stateB = stateB;
        this.stateC = stateC;
        this.stateD = stateD;
        this.modifier = modifier;
    }

    // kind 1 (HistoryScreenKt.historyBoxContent)
    public BoxConstraintsContent(
            boolean enabled,
            PullRefreshState label,
            NavController navController,
            State stateE,
            float weight,
            SoftwareKeyboardController viewModel,
            List stateA,
            MutableState stateB,
            HistoryViewModel stateC,
            MutableState stateD,
            MutableState modifier
    ) {
        // Kind 1 takes its parameters in a different order; each is stored into the shared field
        // at its position, and invoke reads the fields back in that same order.
        this.kind = 1;
        this.enabled = enabled;
        this.label = label;
        this.navController = navController;
        this.stateE = stateE;
        this.weight = weight;
        this.viewModel = viewModel;
        this.stateA = stateA;
        this.stateB = stateB;
        this.stateC = stateC;
        this.stateD = stateD;
        this.modifier = modifier;
    }

    @Override
    public Object invoke(Object o1, Object o2, Object o3) {
        BoxWithConstraintsScope p1 = (BoxWithConstraintsScope) o1;
        Composer p2 = (Composer) o2;
        // Unboxing the third argument throws NullPointerException if it is null and
        // ClassCastException if it is not an Integer.
        int p3 = (int) o3;
        switch (kind) {
            case 0:
                // Each Object field is cast back to the reset-request types; this cannot fail for
                // kind 0 because only the first constructor stores those values.
                return ResetPasswordRequestScreenKt.resetRequestBoxContent(
                        enabled,
                        weight,
                        (String) label,
                        (ResetPasswordRequestViewModel) viewModel,
                        navController,
                        stateE,
                        (State) stateA,
                        stateB,
                        (State) stateC,
                        stateD,
                        (Modifier) modifier,
                        p1,
                        p2,
                        p3
                );
            // Every kind other than 0 lands here, and since the constructors only ever set 0 or 1,
            // this branch serves kind 1 instances.
            default:
                return HistoryScreenKt.historyBoxContent(
                        enabled,
                        (PullRefreshState) label,
                        navController,
                        stateE,
                        weight,
                        (SoftwareKeyboardController) viewModel,
                        (List) stateA,
                        (MutableState) stateB,
                        (HistoryViewModel) stateC,
                        (MutableState) stateD,
                        (MutableState) modifier,
                        p1,
                        p2,
                        p3
                );
        }
    }
}
