/*
 * Captures the AI view model, keyboard controller, session manager, nav controller and a
 * MutableState so that a back or navigation handler can run later as a no-argument action. invoke
 * passes all five values, in the same order, to HuoAIKt.onBackAction when kind is 0 and to
 * HuoAIKt.onBackPressed for any other kind.
 */
package com.ixnebex.huozhongvpn.ui.AI;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.platform.SoftwareKeyboardController;
import androidx.navigation.NavController;

import com.ixnebex.huozhongvpn.ViewModels.AIViewModel;

import v3.NoArgAction;

public final class HuoAINavigationAction implements NoArgAction {
    // Selects which action invoke() runs
    public final int kind;
    public final AIViewModel viewModel;
    public final SoftwareKeyboardController keyboardController;
    public final AISessionManager sessionManager;
    public final NavController navController;
    public final MutableState state;

    public HuoAINavigationAction(AIViewModel vm, SoftwareKeyboardController kbc, AISessionManager sm, NavController nc, MutableState ms, int kind) {
        this.kind = kind;
        viewModel = vm;
        keyboardController = kbc;
        sessionManager = sm;
        navController = nc;
        state = ms;
    }

    @Override
    public final Object invoke() {
        // Both branches pass identical arguments, so the kind chosen at construction alone decides
        // which handler runs; for example kind 1 or 5 both reach onBackPressed.
        switch (kind) {
            case 0: {
                NavController controller = navController;
                MutableState currentState = state;
                return HuoAIKt.onBackAction(viewModel, keyboardController, sessionManager, controller, currentState);
            }
            default: {
                NavController controller = navController;
                MutableState currentState = state;
                return HuoAIKt.onBackPressed(viewModel, keyboardController, sessionManager, controller, currentState);
            }
        }
    }
}
