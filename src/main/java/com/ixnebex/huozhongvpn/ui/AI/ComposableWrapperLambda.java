/*
 * Stores the parameters of one of two composables so either can be called later through the
 * two-argument composable interface. The ScrollState constructor gives kind 0 and the NoArgAction
 * constructor gives kind 1. invoke reads every field, casts first and second back to that kind's
 * types, and passes them with scale, flag and both flag ints, followed by the Composer and the
 * changed value it receives.
 */
package com.ixnebex.huozhongvpn.ui.AI;

import androidx.compose.foundation.ScrollState;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.ixnebex.huozhongvpn.ui.Ticket.FullScreenOverlayKt;

import functions.ComposableFunction2;
import functions.NoArgAction;

public final class ComposableWrapperLambda implements ComposableFunction2 {

    // Selects which composable invoke forwards to.
    public final int kind;
    public final float scale;
    public final boolean flag;
    /**
     * Holds a ScrollState for kind 0 and a NoArgAction for kind 1. The second field holds a
     * Modifier or a ComposableFunction2 in the same way.
     */
    public final Object first;
    public final Object second;
    public final int changedFlags;
    public final int defaultFlags;

    public ComposableWrapperLambda(ScrollState scrollState, boolean flag, float scale, Modifier modifier, int changedFlags, int defaultFlags) {
        this.kind = 0;
        this.first = scrollState;
        this.flag = flag;
        this.scale = scale;
        this.second = modifier;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    public ComposableWrapperLambda(float scale, boolean flag, NoArgAction noArgAction, ComposableFunction2 composableFunction2, int changedFlags, int defaultFlags) {
        this.kind = 1;
        this.scale = scale;
        this.flag = flag;
        this.first = noArgAction;
        this.second = composableFunction2;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object input1, Object input2) {
        int defaultFlags = this.defaultFlags;
        int changedFlags = this.changedFlags;
        Object first = this.first;
        float scale = this.scale;
        boolean flag = this.flag;
        Object second = this.second;
        switch (this.kind) {
            case 0:
                return SharedKt.scrollIndicator((ScrollState) first, flag, scale, (Modifier) second, changedFlags, defaultFlags, (Composer) input1, ((Integer) input2).intValue());
            // Only kind 1 reaches here, so these casts match the second constructor's argument
            // types.
            default:
                return FullScreenOverlayKt.renderOverlayActionButton(scale, flag, (NoArgAction) first, (ComposableFunction2) second, changedFlags, defaultFlags, (Composer) input1, ((Integer) input2).intValue());
        }
    }
}
