package com.ixnebex.huozhongvpn.ViewModels

/**
 * Request messages from API
 */
internal suspend fun ChatPanelViewModel.requestChatPanelMessages(ticketId: Int, cursor: String?) = apiService.getChatPanelMessages(ticketId, cursor)
