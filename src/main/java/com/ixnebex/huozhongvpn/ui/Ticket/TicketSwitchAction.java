/*
 * No-argument action that forwards one stored action to one of seven helpers, chosen by selector,
 * on the human agent bubble, create-ticket dialog and delete-confirmation dialog. invoke does not
 * call the delegate itself; whether it runs depends on the chosen helper.
 */
package com.ixnebex.huozhongvpn.ui.Ticket;

import v3.NoArgAction;

public final class TicketSwitchAction implements NoArgAction {
    public final NoArgAction delegate;
    public final int selector;

    public TicketSwitchAction(int sel, NoArgAction delegate) {
        this.delegate = delegate;
        this.selector = sel;
    }

    @Override
    public Object invoke() {
        // Selectors 0 to 5 are explicit; 6 and any other value go to onCancelClick.
        switch (selector) {
            case 0 -> {
                return ChatPanelAIHumanAgentBubbleKt.invokeFirstCallback(this.delegate);
            }
            case 1 -> {
                return ChatPanelAIHumanAgentBubbleKt.invokeSecondCallback(this.delegate);
            }
            case 2 -> {
                return CreateTicketDialogKt.runAction(this.delegate);
            }
            case 3 -> {
                return CreateTicketDialogKt.invokeAction(this.delegate);
            }
            case 4 -> {
                return CreateTicketDialogKt.invokeOtherAction(this.delegate);
            }
            case 5 -> {
                return DeleteConfirmationDialogKt.onCloseClick(this.delegate);
            }
            default -> {
                return DeleteConfirmationDialogKt.onCancelClick(this.delegate);
            }
        }
    }
}
