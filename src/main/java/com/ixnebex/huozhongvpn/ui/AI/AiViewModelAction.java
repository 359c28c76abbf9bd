/*
 * Binds an AIViewModel to one of three no-argument operations so it can be passed as a plain
 * callback; invoke dispatches on the stored kind.
 */
package com.ixnebex.huozhongvpn.ui.AI;

import com.ixnebex.huozhongvpn.ViewModels.AIViewModel;

import v3.NoArgAction;

// No-argument action on the AI view model, chosen by kind.
public final class AiViewModelAction

implements NoArgAction {
    public final int kind;
    public final AIViewModel viewModel;

    public AiViewModelAction(AIViewModel viewModel, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return AIMessagesKt.retryPendingMessage(this.viewModel);
            case 1:
                return HuoAIKt.loadMoreMessages(this.viewModel);
            // Any kind other than 0 or 1 falls through here, so an out-of-range kind retries the
            // preset prompts.
            default:
                return HuoAIMessageListKt.retryPresetPrompts(this.viewModel);
        }
    }
}
