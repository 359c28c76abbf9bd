/*
 * Carries the feedback dialog's captured values (a layout width, a flag, the view model, a
 * coroutine scope, two actions and seven states) into a deferred compose call. Both branches pass
 * exactly the same thirteen values in the same order. Branch 0 builds the dialog content, and any
 * other value builds the surrounding surface. The branch is never passed directly; it is chosen by
 * which of the two constructors is called.
 */
package com.ixnebex.huozhongvpn.ui.Dialog;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import com.ixnebex.huozhongvpn.ViewModels.FeedbackViewModel;

import kotlinx.coroutines.CoroutineScope;

public final class FeedbackDialogLambda implements v3.ComposableFunction2 {
    public final int branch;
    public final float widthArg;
    public final boolean flagArg;
    public final FeedbackViewModel viewModelArg;
    public final CoroutineScope scopeArg;
    public final v3.NoArgAction submitAction;
    public final v3.NoArgAction cancelAction;
    public final State stateOne;
    public final State stateTwo;
    public final MutableState mutableOne;
    public final MutableState mutableTwo;
    public final MutableState mutableThree;
    public final State stateThree;
    public final State stateFour;

    /**
     * Putting the boolean before the float selects branch 1, the surface. The constructor below
     * differs only by swapping those two parameters and selects branch 0, so a call site that
     * reorders them changes which composable runs.
     */
    public FeedbackDialogLambda(boolean flagArg, float widthArg, FeedbackViewModel viewModelArg, CoroutineScope scopeArg, v3.NoArgAction submitAction, v3.NoArgAction cancelAction, State stateOne, State stateTwo, MutableState mutableOne, MutableState mutableTwo, MutableState mutableThree, State stateThree, State stateFour) {
        this.branch = 1;
        this.flagArg = flagArg;
        this.widthArg = widthArg;
        this.viewModelArg = viewModelArg;
        this.scopeArg = scopeArg;
        this.submitAction = submitAction;
        this.cancelAction = cancelAction;
        this.stateOne = stateOne;
        this.stateTwo = stateTwo;
        this.mutableOne = mutableOne;
        this.mutableTwo = mutableTwo;
        this.mutableThree = mutableThree;
        this.stateThree = stateThree;
        this.stateFour = stateFour;
    }

    public FeedbackDialogLambda(float widthArg, boolean flagArg, FeedbackViewModel viewModelArg, CoroutineScope scopeArg, v3.NoArgAction submitAction, v3.NoArgAction cancelAction, State stateOne, State stateTwo, MutableState mutableOne, MutableState mutableTwo, MutableState mutableThree, State stateThree, State stateFour) {
        this.branch = 0;
        this.widthArg = widthArg;
        this.flagArg = flagArg;
        this.viewModelArg = viewModelArg;
        this.scopeArg = scopeArg;
        this.submitAction = submitAction;
        this.cancelAction = cancelAction;
        this.stateOne = stateOne;
        this.stateTwo = stateTwo;
        this.mutableOne = mutableOne;
        this.mutableTwo = mutableTwo;
        this.mutableThree = mutableThree;
        this.stateThree = stateThree;
        this.stateFour = stateFour;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int branchValue = branch;
        Composer composer = (Composer) composerArg;
        switch (branchValue) {
            case 0:
                int intValue = (Integer) changedArg;
                // The three MutableState fields are handed on by reference, so the content builder
                // and the surface work on the same state objects as whoever created this instance.
                return FeedbackDialogKt.buildDialogContent(widthArg, flagArg, viewModelArg, scopeArg, submitAction, cancelAction, stateOne, stateTwo, mutableOne, mutableTwo, mutableThree, stateThree, stateFour, composer, intValue);
            default:
                int intValue2 = (Integer) changedArg;
                return FeedbackDialogKt.buildDialogSurface(widthArg, flagArg, viewModelArg, scopeArg, submitAction, cancelAction, stateOne, stateTwo, mutableOne, mutableTwo, mutableThree, stateThree, stateFour, composer, intValue2);
        }
    }
}
