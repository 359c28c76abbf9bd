package com.ixnebex.huozhongvpn.ViewModels

/**
 * Request quick messages from API
 */
internal suspend fun ChatPanelViewModel.requestQuickMessages() = apiService.getQuickMessage()
