/*
 * Sends a message, first creating a chat when none exists and suspending until the view model
 * publishes its ID.
 */
package com.ixnebex.huozhongvpn.ui.AI

import androidx.compose.runtime.State
import com.ixnebex.huozhongvpn.ViewModels.AIViewModel
import kotlinx.coroutines.flow.first

internal suspend fun sendMessageWhenChatReady(
    aiViewModel: AIViewModel,
    text: String,
    images: List<String>,
    chatIdState: State<Int?>
) {
    if (chatIdState.value == null) {
        aiViewModel.createNewChat(false)
        // Suspends until a non-null ID arrives, so sendMessage runs only after this wait.
        aiViewModel.currentChatId.first { it != null }  // Wait for chat ID to be ready
    }
    aiViewModel.sendMessage(text, images)
}


// ========== Constants ==========
internal const val PLUS_MENU_ANIMATION_DELAY_MS = 300L
