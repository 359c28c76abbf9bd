/*
 * Sends a new function status for one ticket message through apiService and does not return the
 * call's result.
 */
package com.ixnebex.huozhongvpn.ViewModels

suspend fun ChatPanelViewModel.updateFunctionStatusRequest(
    ticketId: Int, ticketMessageId: Int, functionStatus: String
) {
    apiService.updateChatPanelFunctionStatus(ticketId, ticketMessageId, functionStatus)
}
