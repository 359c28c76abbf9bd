/*
 * Forwards ticketId to apiService.requestChatPanelHumanInteraction and drops whatever that call
 * returns.
 */
package com.ixnebex.huozhongvpn.ViewModels

private suspend fun ChatPanelViewModel.`requestHumanAgentInteraction`(
    ticketId: Int,
) {
    apiService.requestChatPanelHumanInteraction(ticketId)
}
