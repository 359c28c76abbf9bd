/*
 * No-argument action bound to a chat panel view model that runs one of three view-model helpers.
 * Selector 0 retries the pending message, 1 reloads the chat, and any other value calls
 * onChatStateChanged. The view model is the only captured state.
 */
package com.ixnebex.huozhongvpn.ui.Ticket;

import com.ixnebex.huozhongvpn.ViewModels.ChatPanelViewModel;

import v3.NoArgAction;

public final class ChatPanelViewModelAction implements NoArgAction {
    public final ChatPanelViewModel viewModel;
    public final int selector;

    public ChatPanelViewModelAction(ChatPanelViewModel viewModel, int selector) {
        this.viewModel = viewModel;
        this.selector = selector;
    }

    @Override
    public Object invoke() {
        switch (selector) {
            case 0 -> {
                return ChatPanelAIMessagesKt.retryPendingMessage(this.viewModel);
            }
            case 1 -> {
                return ChatPanelKt.reloadChat(this.viewModel);
            }
            default -> {
                return ChatPanelKt.onChatStateChanged(this.viewModel);
            }
        }
    }
}
