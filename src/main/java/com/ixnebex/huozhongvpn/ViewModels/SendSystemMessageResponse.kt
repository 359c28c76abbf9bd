/*
 * Posts a chat panel message request to a ticket through the API service; a non-numeric ticketId
 * makes toInt throw before any request goes out.
 */
package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.Network.SendChatPanelMessageRequest

private suspend fun TicketViewModel.sendSystemMessageResponse(
    ticketId: String,
    request: SendChatPanelMessageRequest
) = apiService.sendChatPanelMessage(ticketId.toInt(), request)
