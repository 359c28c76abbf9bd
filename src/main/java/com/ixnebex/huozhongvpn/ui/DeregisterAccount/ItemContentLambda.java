/*
 * Serves as a three-argument composable item renderer for either the account deregistration read
 * screen or the node system list. Each constructor fixes the variant and fills shared fields whose
 * types differ per variant. Invoke casts them back and passes them, together with the receiver,
 * Composer and int it is given, to the matching item function. The first invoke argument is cast
 * to a LazyItemScope for variant 0 but to a ComposableFunction2 for variant 1.
 */
package com.ixnebex.huozhongvpn.ui.DeregisterAccount;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.lifecycle.ViewModel;
import androidx.navigation.NavController;

import com.ixnebex.huozhongvpn.ViewModels.AccountDeregistrationViewModel;
import com.ixnebex.huozhongvpn.ViewModels.NodeViewModel;
import com.ixnebex.huozhongvpn.ui.NodeSystem.NodeSystemMainScreenKt;

import kotlinx.coroutines.CoroutineScope;

import v3.ComposableFunction2;
import v3.ComposableFunction3;

public final class ItemContentLambda implements ComposableFunction3 {
    // Selects which composable this instance forwards to.
    public final int variant;
    public final boolean flag;
    public final float value;
    /**
     * Holds a NavController in variant 0 and a CoroutineScope in variant 1. Its type is checked
     * only by the cast in invoke.
     */
    public final Object target;
    public final ViewModel viewModel;
    public final MutableState mutableState;
    public final State firstState;
    public final State secondState;

    /**
     * Fixes variant 1, the node system item. Its parameter order is the order in which
     * nodeSystemItemContent receives them.
     */
    public ItemContentLambda(float f, CoroutineScope coroutineScope, NodeViewModel nodeViewModel, boolean z, MutableState mutableState, State state, State state2) {
        this.variant = 1;
        this.value = f;
        this.target = coroutineScope;
        this.viewModel = nodeViewModel;
        this.flag = z;
        this.mutableState = mutableState;
        this.firstState = state;
        this.secondState = state2;
    }

    @Override
    public final Object invoke(Object p0, Object p1, Object p2) {
        int i = this.variant;
        State state = this.secondState;
        State state2 = this.firstState;
        MutableState mutableState = this.mutableState;
        Composer composer = (Composer) p1;
        int intValue = ((Integer) p2).intValue();
        boolean z = this.flag;
        float f = this.value;
        switch (i) {
            case 0:
                // Read screen order puts the flag before the view model and both states before the
                // mutable state, mirroring the variant 0 constructor.
                return AccountDeregistrationReadScreenKt.readScreenItem(f, (NavController) this.target, z, (AccountDeregistrationViewModel) this.viewModel, state2, state, mutableState, (LazyItemScope) p0, composer, intValue);
            default:
                return NodeSystemMainScreenKt.nodeSystemItemContent(f, (CoroutineScope) this.target, (NodeViewModel) this.viewModel, z, mutableState, state2, state, (ComposableFunction2) p0, composer, intValue);
        }
    }

    /**
     * Fixes variant 0, the read screen item. Here the mutable state comes last, after both states.
     */
    public ItemContentLambda(float f, NavController navController, boolean z, AccountDeregistrationViewModel accountDeregistrationViewModel, State state, State state2, MutableState mutableState) {
        this.variant = 0;
        this.value = f;
        this.target = navController;
        this.flag = z;
        this.viewModel = accountDeregistrationViewModel;
        this.firstState = state;
        this.secondState = state2;
        this.mutableState = mutableState;
    }
}
