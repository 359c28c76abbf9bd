/*
 * Suspending callable that sends a reaction on one ticket message through the chat panel view
 * model, using the view model's current ticket id at call time; with no current ticket nothing is
 * sent.
 */
package com.ixnebex.huozhongvpn.ui.Ticket

import com.ixnebex.huozhongvpn.ViewModels.ChatPanelViewModel

class HumanAgentMessageReactionUpdate(
    private val chatPanelViewModel: ChatPanelViewModel
) {
    suspend operator fun invoke(ticketMessageId: Int, reaction: String) {
        val currentTicketIdValue = chatPanelViewModel.currentTicketId.value
        if (currentTicketIdValue != null) {
            chatPanelViewModel.updateMessageReaction(currentTicketIdValue, ticketMessageId, reaction)
        }
    }
}
