/*
 * Fetches a ticket's chat panel messages through apiService, passing null and 20 after the ticket
 * id.
 */
package com.ixnebex.huozhongvpn.ViewModels

suspend fun ChatPanelViewModel.fetchChatPanelMessages(ticketId: Int) =
    apiService.getChatPanelMessages(ticketId, null, 20)
