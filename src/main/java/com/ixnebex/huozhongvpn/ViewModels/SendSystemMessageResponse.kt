package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.Network.SendMessageRequest

/**
 * Posts to the same sendMessage endpoint as sendMessageResponse.
 */
private suspend fun TicketViewModel.sendSystemMessageResponse(
    ticketId: String,
    request: SendMessageRequest
) = apiService.sendMessage(ticketId, request)
