/*
 * No-argument chat panel action that keeps up to four captured objects in generic fields, plus a
 * selector naming which helper to run. Branches reuse the same fields with different types, so
 * each constructor must fill them in the layout its branch casts back. invoke reads the fields by
 * position for each branch and casts each one to the type that branch expects.
 */
package com.ixnebex.huozhongvpn.ui.Ticket;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.platform.SoftwareKeyboardController;
import androidx.compose.ui.text.input.TextFieldValue;

import com.ixnebex.huozhongvpn.ViewModels.ChatPanelViewModel;
import com.ixnebex.huozhongvpn.ViewModels.NodeViewModel;
import com.ixnebex.huozhongvpn.ViewModels.UserViewModel;

import kotlinx.coroutines.CoroutineScope;

import v3.NoArgAction;

public final class ChatPanelCoroutineAction implements NoArgAction {
    public final Object primary;
    public final Object extra;
    public final Object secondary;
    public final Object tertiary;
    public final int selector;

    /**
     * Fixes selector 0 and places the view model, the two states and the scope where the
     * scroll-to-bottom branch reads them.
     */
    public ChatPanelCoroutineAction(ChatPanelViewModel viewModel, MutableState state, MutableState state2, CoroutineScope scope) {
        this.selector = 0;
        this.primary = viewModel;
        this.secondary = state;
        this.tertiary = state2;
        this.extra = scope;
    }

    /**
     * Fixes selector 2. The view model goes into primary and the State into extra, matching the
     * order handleUserNodeState receives them after the user and node models.
     */
    public ChatPanelCoroutineAction(UserViewModel userViewModel, NodeViewModel nodeViewModel, ChatPanelViewModel viewModel, State state) {
        this.selector = 2;
        this.secondary = userViewModel;
        this.tertiary = nodeViewModel;
        this.primary = viewModel;
        this.extra = state;
    }

    /**
     * General form used for the other branches: selector 1 expects a keyboard controller as first
     * plus two states, and selector 3 expects a TextFieldValue as first and an action as last.
     */
    public ChatPanelCoroutineAction(Object first, CoroutineScope scope, MutableState state, Object last, int selector) {
        this.selector = selector;
        this.primary = first;
        this.extra = scope;
        this.secondary = state;
        this.tertiary = last;
    }

    @Override
    public Object invoke() {
        switch (selector) {
            case 0 -> {
                return ChatPanelKt.onScrollToBottom((ChatPanelViewModel) this.primary, (MutableState) this.secondary, (MutableState) this.tertiary, (CoroutineScope) this.extra);
            }
            case 1 -> {
                return ChatPanelKt.hideKeyboardAndReset(
                        (SoftwareKeyboardController) this.primary,
                        (CoroutineScope) this.extra,
                        (MutableState) this.secondary,
                        (MutableState) this.tertiary);
            }
            case 2 -> {
                return ChatPanelKt.handleUserNodeState(
                        (UserViewModel) this.secondary,
                        (NodeViewModel) this.tertiary,
                        (ChatPanelViewModel) this.primary,
                        (State) this.extra);
            }
            default -> {
                return CreateTicketDialogKt.debouncedCreate(
                        (TextFieldValue) this.primary,
                        (CoroutineScope) this.extra,
                        (MutableState) this.secondary,
                        (NoArgAction) this.tertiary);
            }
        }
    }
}
