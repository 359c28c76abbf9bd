/*
 * Packs a fixed set of dialog inputs into a two-argument callback. When it is called with a
 * Composer and an int, it forwards everything to one of two functions in ConnectionFailedDialogKt.
 * The constructor used decides which one: the float-first constructor sets variant 0 and routes to
 * connectionFailedDialogContent, and the boolean-first constructor sets variant 1 and routes to
 * connectionFailedDialogBody. Every field is final, so the forwarded values stay as they were at
 * construction, and new values need a new instance. Nothing is carried over from one call to the
 * next.
 */
package com.ixnebex.huozhongvpn.ui.Dialog;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.navigation.NavController;

import com.ixnebex.huozhongvpn.ViewModels.HomeViewModel;
import com.ixnebex.huozhongvpn.ViewModels.NodeViewModel;

import kotlinx.coroutines.CoroutineScope;

import v3.ComposableFunction2;
import v3.NoArgAction;
import v3.NodeScreenArgs;

/**
 * Holds eighteen captured values plus a variant tag, and both constructors fill every one of them.
 */
public final class ConnectionFailedDialogLambda implements ComposableFunction2 {
    /**
     * Chooses the target in invoke: 0 gives connectionFailedDialogContent and any other value
     * gives connectionFailedDialogBody. Only the constructors set it, to 0 or 1.
     */
    public final int variant;
    public final float scale;
    public final boolean flag;
    public final boolean secondFlag;
    public final CoroutineScope coroutineScope;
    public final HomeViewModel homeViewModel;
    /**
     * Kept as a boxed Long and forwarded exactly as given, so a null here reaches the callee
     * unchanged.
     */
    public final Long longValue;
    public final NodeViewModel nodeViewModel;
    public final State firstState;
    public final State secondState;
    public final State thirdState;
    public final NoArgAction firstAction;
    public final NoArgAction secondAction;
    public final NodeScreenArgs nodeScreenArgs;
    public final NoArgAction thirdAction;
    public final NavController navController;
    public final NoArgAction fourthAction;
    public final State fourthState;
    public final MutableState mutableState;

    /**
     * The only difference from the other constructor is the parameter order of the first two
     * arguments, so swapping them changes which function invoke calls. Example: (1.5f, true,
     * false, ...) resolves here and gives variant 0.
     */
    public ConnectionFailedDialogLambda(float scale, boolean flag, boolean secondFlag, CoroutineScope coroutineScope, HomeViewModel homeViewModel, Long longValue, NodeViewModel nodeViewModel, State firstState, State secondState, State thirdState, NoArgAction firstAction, NoArgAction secondAction, NodeScreenArgs nodeScreenArgs, NoArgAction thirdAction, NavController navController, NoArgAction fourthAction, State fourthState, MutableState mutableState) {
        this.variant = 0;
        this.scale = scale;
        this.flag = flag;
        this.secondFlag = secondFlag;
        this.coroutineScope = coroutineScope;
        this.homeViewModel = homeViewModel;
        this.longValue = longValue;
        this.nodeViewModel = nodeViewModel;
        this.firstState = firstState;
        this.secondState = secondState;
        this.thirdState = thirdState;
        this.firstAction = firstAction;
        this.secondAction = secondAction;
        this.nodeScreenArgs = nodeScreenArgs;
        this.thirdAction = thirdAction;
        this.navController = navController;
        this.fourthAction = fourthAction;
        this.fourthState = fourthState;
        this.mutableState = mutableState;
    }

    /**
     * Casts obj to Composer and obj2 to Integer before forwarding. Any other type throws
     * ClassCastException, and a null obj2 throws NullPointerException when it is unboxed.
     */
    @Override // v3.ComposableFunction2
    public final Object invoke(Object obj, Object obj2) {
        // Both branches pass the same eighteen values in the same order, followed by the composer
        // and the unboxed int, so only the target function differs.
        switch (this.variant) {
            case 0: {
                Composer composer = (Composer) obj;
                int intValue = ((Integer) obj2).intValue();
                // The fields are copied to locals only to be forwarded, and no value is changed on
                // the way.
                CoroutineScope coroutineScope = this.coroutineScope;
                HomeViewModel homeViewModel = this.homeViewModel;
                Long longValue = this.longValue;
                NodeViewModel nodeViewModel = this.nodeViewModel;
                State firstState = this.firstState;
                State secondState = this.secondState;
                State thirdState = this.thirdState;
                NoArgAction firstAction = this.firstAction;
                NoArgAction secondAction = this.secondAction;
                NodeScreenArgs nodeScreenArgs = this.nodeScreenArgs;
                NoArgAction thirdAction = this.thirdAction;
                NavController navController = this.navController;
                NoArgAction fourthAction = this.fourthAction;
                return ConnectionFailedDialogKt.connectionFailedDialogContent(this.scale, this.flag, this.secondFlag, coroutineScope, homeViewModel, longValue, nodeViewModel, firstState, secondState, thirdState, firstAction, secondAction, nodeScreenArgs, thirdAction, navController, fourthAction, this.fourthState, this.mutableState, composer, intValue);
            }
            // Handles variant 1, and any other non-zero value, by routing to
            // connectionFailedDialogBody.
            default: {
                Composer composer = (Composer) obj;
                int intValue = ((Integer) obj2).intValue();
                CoroutineScope coroutineScope = this.coroutineScope;
                HomeViewModel homeViewModel = this.homeViewModel;
                Long longValue = this.longValue;
                NodeViewModel nodeViewModel = this.nodeViewModel;
                State firstState = this.firstState;
                State secondState = this.secondState;
                State thirdState = this.thirdState;
                NoArgAction firstAction = this.firstAction;
                NoArgAction secondAction = this.secondAction;
                NodeScreenArgs nodeScreenArgs = this.nodeScreenArgs;
                NoArgAction thirdAction = this.thirdAction;
                NavController navController = this.navController;
                NoArgAction fourthAction = this.fourthAction;
                return ConnectionFailedDialogKt.connectionFailedDialogBody(this.scale, this.flag, this.secondFlag, coroutineScope, homeViewModel, longValue, nodeViewModel, firstState, secondState, thirdState, firstAction, secondAction, nodeScreenArgs, thirdAction, navController, fourthAction, this.fourthState, this.mutableState, composer, intValue);
            }
        }
    }

    /**
     * Boolean-first twin of the other constructor, with the variant fixed at 1. Example: (true,
     * 1.5f, false, ...) resolves here, and invoke later calls connectionFailedDialogBody with
     * scale 1.5f and flag true.
     */
    public ConnectionFailedDialogLambda(boolean flag, float scale, boolean secondFlag, CoroutineScope coroutineScope, HomeViewModel homeViewModel, Long longValue, NodeViewModel nodeViewModel, State firstState, State secondState, State thirdState, NoArgAction firstAction, NoArgAction secondAction, NodeScreenArgs nodeScreenArgs, NoArgAction thirdAction, NavController navController, NoArgAction fourthAction, State fourthState, MutableState mutableState) {
        this.variant = 1;
        this.flag = flag;
        this.scale = scale;
        this.secondFlag = secondFlag;
        this.coroutineScope = coroutineScope;
        this.homeViewModel = homeViewModel;
        this.longValue = longValue;
        this.nodeViewModel = nodeViewModel;
        this.firstState = firstState;
        this.secondState = secondState;
        this.thirdState = thirdState;
        this.firstAction = firstAction;
        this.secondAction = secondAction;
        this.nodeScreenArgs = nodeScreenArgs;
        this.thirdAction = thirdAction;
        this.navController = navController;
        this.fourthAction = fourthAction;
        this.fourthState = fourthState;
        this.mutableState = mutableState;
    }
}
