package com.ixnebex.huozhongvpn.ViewModels

/**
 * 在服务器上删除对话
 */
private suspend fun AIViewModel.deleteChatOnServer(chatId: Int) =
    apiService.deleteAIChat(chatId)
