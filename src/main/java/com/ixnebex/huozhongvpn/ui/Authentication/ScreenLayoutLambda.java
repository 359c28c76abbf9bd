/*
 * Holds the captured arguments of three different screen-content functions in one two-argument
 * composable, so each can be passed where Compose expects content that takes a composer and change
 * flags. Each of the three constructors fixes kind and writes its parameters into the same fields,
 * and invoke reads them back in matching order, casting each to the type its target takes. Field
 * names therefore fit only one layout: for kind 1, navController holds a DeviceInfo and the action
 * fields hold callbacks, while for kind 2, action2 holds a HistoryViewModel.
 */
package com.ixnebex.huozhongvpn.ui.Authentication;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.platform.SoftwareKeyboardController;
import androidx.navigation.NavController;

import com.ixnebex.huozhongvpn.Network.DeviceInfo;
import com.ixnebex.huozhongvpn.ViewModels.DeviceViewModel;
import com.ixnebex.huozhongvpn.ViewModels.HistoryViewModel;
import com.ixnebex.huozhongvpn.ViewModels.ResetPasswordRequestViewModel;
import com.ixnebex.huozhongvpn.pullrefresh.PullRefreshState;
import com.ixnebex.huozhongvpn.ui.MyAccount.RemoveDevicePopUpKt;
import com.ixnebex.huozhongvpn.ui.ResponsiveDimensions;
import com.ixnebex.huozhongvpn.ui.VPNHistory.HistoryScreenKt;

import java.util.List;

import v3.ComposableFunction2;
import v3.NoArgAction;

/**
 * kind 0 -> ResetPasswordRequestScreenKt.resetRequestContent(...)
 * kind 1 -> RemoveDevicePopUpKt.removeDevicePopUpContent(...)
 * kind 2 -> HistoryScreenKt.historySurfaceContent(...)
 */
public final class ScreenLayoutLambda implements ComposableFunction2 {

    public final int kind;
    public final boolean enabled;
    public final float weight;
    public final Object viewModel;
    /**
     * Holds a String for kinds 0 and 1 and a PullRefreshState for kind 2.
     */
    public final Object text;
    /**
     * Holds a NavController for kinds 0 and 2, but the DeviceInfo passed to the remove-device
     * popup for kind 1.
     */
    public final Object navController;
    /**
     * For kind 0 both action fields hold States, for kind 1 they hold the two NoArgAction
     * callbacks, and for kind 2 they hold a MutableState and the HistoryViewModel.
     */
    public final Object action1;
    public final Object action2;
    public final Object modifier;
    public final Object label;
    /**
     * state is typed State because all three constructors pass a State into it, so invoke forwards
     * it uncast. stateOne is cast in invoke because kinds 1 and 2 need it as a MutableState.
     */
    public final State state;
    /**
     * Holds a State for kinds 0 and 1 and the List handed to the history surface for kind 2.
     */
    public final Object listState;
    public final State stateOne;

    // kind 0 (ResetPasswordRequestScreenKt.resetRequestContent)
    public ScreenLayoutLambda(
            boolean enabled,
            float weight,
            String text,
            String label,
            ResetPasswordRequestViewModel viewModel,
            NavController navController,
            State state,
            State listState,
            State action1,
            State action2,
            State stateOne,
            Modifier modifier
    ) {
        // Kind 0 stores both strings, the view model and five States, and invoke passes them back
        // in this constructor's parameter order.
        this.kind = 0;
        this.enabled = enabled;
        this.weight = weight;
        this.text = text;
        this.label = label;
        this.viewModel = viewModel;
        this.navController = navController;
        this.state = state;
        this.stateOne = stateOne;
        this.listState = listState;
        this.action1 = action1;
        this.action2 = action2;
        this.modifier = modifier;
    }

    // kind 1 (RemoveDevicePopUpKt.removeDevicePopUpContent)
    public ScreenLayoutLambda(
            boolean enabled,
            float weight,
            DeviceViewModel viewModel,
            String text,
            DeviceInfo navController,
            NoArgAction action1,
            NoArgAction action2,
            State state,
            String label,
            State listState,
            MutableState stateOne,
            MutableState modifier
    ) {
        // Kind 1 keeps the DeviceInfo in navController and the two callbacks in action1 and
        // action2. Invoke casts them back in that order, so swapping the assignments here would
        // swap the callbacks the popup receives.
        this.kind = 1;
        this.enabled = enabled;
        this.weight = weight;
        this.viewModel = viewModel;
        this.text = text;
        this.navController = navController;
        this.action1 = action1;
        this.action2 = action2;
        this.state = state;
        this.label = label;
        this.listState = listState;
        this.stateOne = stateOne;
        this.modifier = modifier;
    }

    // kind 2 (HistoryScreenKt.historySurfaceContent)
    public ScreenLayoutLambda(
            boolean enabled,
            PullRefreshState text,
            NavController navController,
            ResponsiveDimensions label,
            State state,
            float weight,
            SoftwareKeyboardController viewModel,
            List listState,
            MutableState action1,
            HistoryViewModel action2,
            MutableState stateOne,
            MutableState modifier
    ) {
        // Kind 2 puts the keyboard controller in viewModel and the HistoryViewModel in action2;
        // invoke undoes this mapping in its default branch.
        this.kind = 2;
        this.enabled = enabled;
        this.text = text;
        this.navController = navController;
        this.label = label;
        this.state = state;
        this.weight = weight;
        this.viewModel = viewModel;
        this.listState = listState;
        this.action1 = action1;
        this.action2 = action2;
        this.stateOne = stateOne;
        this.modifier = modifier;
    }

    @Override
    public Object invoke(Object o1, Object o2) {
        Composer p1 = (Composer) o1;
        // Change flags that are null or not an Integer fail this unboxing before any content runs.
        int p2 = (int) o2;
        switch (kind) {
            case 0:
                // The casts cannot fail for kind 0 instances, because only the first constructor
                // stores these types and sets kind to 0.
                return ResetPasswordRequestScreenKt.resetRequestContent(
                        enabled,
                        weight,
                        (String) text,
                        (String) label,
                        (ResetPasswordRequestViewModel) viewModel,
                        (NavController) navController,
                        state,
                        (State) listState,
                        (State) action1,
                        (State) action2,
                        (State) stateOne,
                        (Modifier) modifier,
                        p1,
                        p2
                );
            case 1:
                return RemoveDevicePopUpKt.removeDevicePopUpContent(
                        enabled,
                        weight,
                        (DeviceViewModel) viewModel,
                        (String) text,
                        (DeviceInfo) navController,
                        (NoArgAction) action1,
                        (NoArgAction) action2,
                        state,
                        (String) label,
                        (State) listState,
                        (MutableState) stateOne,
                        (MutableState) modifier,
                        p1,
                        p2
                );
            // Every kind other than 0 and 1 reaches the history surface, and the constructors only
            // ever set 0, 1 or 2.
            default:
                return HistoryScreenKt.historySurfaceContent(
                        enabled,
                        (PullRefreshState) text,
                        (NavController) navController,
                        (ResponsiveDimensions) label,
                        state,
                        weight,
                        (SoftwareKeyboardController) viewModel,
                        (List) listState,
                        (MutableState) action1,
                        (HistoryViewModel) action2,
                        (MutableState) stateOne,
                        (MutableState) modifier,
                        p1,
                        p2
                );
        }
    }
}
