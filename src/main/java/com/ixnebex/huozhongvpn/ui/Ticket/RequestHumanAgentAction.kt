/*
 * Builds a callback that asks the chat panel view model for a human agent on this message's ticket
 * message id in the current chat, passing two no-op lambdas so nothing extra runs afterwards;
 * without a current chat no request is made.
 */
package com.ixnebex.huozhongvpn.ui.Ticket

import androidx.compose.runtime.State

import com.ixnebex.huozhongvpn.Network.ChatPanelMessage
import com.ixnebex.huozhongvpn.ViewModels.ChatPanelViewModel

class RequestHumanAgentAction(
    private val currentChatId: State<Int?>,
    private val chatPanelViewModel: ChatPanelViewModel,
    private val message: ChatPanelMessage
) : () -> Unit {
    override fun invoke() {
        currentChatId.value?.let { chatId ->
            chatPanelViewModel.requestHumanAgent(chatId, message.ticketMessageId, {}, {})
        }
    }
}
