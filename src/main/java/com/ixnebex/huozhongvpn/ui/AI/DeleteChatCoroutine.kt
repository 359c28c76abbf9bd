/*
 * Wraps deleting one chat so it can run inside a coroutine, passing the chat's id to the view
 * model.
 */
package com.ixnebex.huozhongvpn.ui.AI

import androidx.compose.runtime.MutableState
import com.ixnebex.huozhongvpn.Network.AIChat
import com.ixnebex.huozhongvpn.ViewModels.AIViewModel

class DeleteChatCoroutine(
    private val aiViewModel: AIViewModel,
    private val chat: AIChat,
    private val deletingChatId: MutableState<Int?>,
) {
    /**
     * Suspends, so it must run in a coroutine; the caller's shared marker is reset only through
     * the view model's completion callback.
     */
    suspend fun deleteChatNow() {
        val chatId = chat.chatId
        // Clear the "deleting" marker once the view model reports back
        aiViewModel.deleteChat(chatId) {
            deletingChatId.value = null
        }
    }
}
