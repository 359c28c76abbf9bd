/*
 * No-argument action for the chat panel that captures a view model, a keyboard controller, a
 * NavController, a mutable state and a text value. It passes all five unchanged to one of two send
 * helpers: selector 0 calls submitAndNavigate, and every other value calls handleSend.
 */
package com.ixnebex.huozhongvpn.ui.Ticket;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.platform.SoftwareKeyboardController;
import androidx.navigation.NavController;

import com.ixnebex.huozhongvpn.ViewModels.ChatPanelViewModel;

import v3.NoArgAction;

public final class ChatPanelCallbackAction implements NoArgAction {
    public final ChatPanelViewModel viewModel;
    public final SoftwareKeyboardController keyboard;
    public final NavController navController;
    public final MutableState state;
    public final String text;
    public final int selector;

    /**
     * Parameter order here matches the argument order of both target helpers, and str is stored as
     * text.
     */
    public ChatPanelCallbackAction(ChatPanelViewModel viewModel, SoftwareKeyboardController keyboardController, NavController navController, MutableState state, String str, int sel) {
        this.viewModel = viewModel;
        this.keyboard = keyboardController;
        this.navController = navController;
        this.state = state;
        this.text = str;
        this.selector = sel;
    }

    @Override
    public Object invoke() {
        switch (selector) {
            case 0 -> {
                return ChatPanelKt.submitAndNavigate(this.viewModel, this.keyboard, this.navController, this.state, this.text);
            }
            default -> {
                return ChatPanelKt.handleSend(this.viewModel, this.keyboard, this.navController, this.state, this.text);
            }
        }
    }
}
