/*
 * Builds a no-argument callback for a human-agent request message that sets that message's
 * function status to CANCELLED in the current chat. The chat id is read when the callback runs,
 * and a null id skips the update.
 */
package com.ixnebex.huozhongvpn.ui.Ticket

import androidx.compose.runtime.State

import com.ixnebex.huozhongvpn.Network.ChatPanelMessage
import com.ixnebex.huozhongvpn.ViewModels.ChatPanelViewModel

class CancelHumanAgentRequestAction(
    private val currentChatId: State<Int?>,
    private val chatPanelViewModel: ChatPanelViewModel,
    private val message: ChatPanelMessage
) : () -> Unit {
    override fun invoke() {
        currentChatId.value?.let { chatId ->
            chatPanelViewModel.updateFunctionStatus(
                chatId,
                message.ticketMessageId,
                "CANCELLED"
            )
        }
    }
}
