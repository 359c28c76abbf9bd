/*
 * Passes the typed text and image ids straight to the view model to send.
 */
package com.ixnebex.huozhongvpn.ui.Ticket

import com.ixnebex.huozhongvpn.ViewModels.ChatPanelViewModel

/**
 * 发送输入的文本和图片
 */
internal fun sendMessageFromInput(chatPanelViewModel: ChatPanelViewModel, text: String, images: List<String>) {
    chatPanelViewModel.sendMessage(text, images)
}
