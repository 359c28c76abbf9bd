/*
 * Passes ticketId and request to apiService.sendChatPanelMessage, and its inferred return type is
 * whatever that call returns.
 */
package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.Network.SendChatPanelMessageRequest

private suspend fun ChatPanelViewModel.`sendStackTraceResponse`(
    ticketId: Int,
    request: SendChatPanelMessageRequest,
) = apiService.sendChatPanelMessage(ticketId, request)
