/*
 * Sends a preset prompt, creating a chat first when none is open. It always reports processing as
 * finished to the caller.
 */
package com.ixnebex.huozhongvpn.ui.AI

import com.ixnebex.huozhongvpn.ViewModels.AIViewModel
import kotlinx.coroutines.flow.first

internal suspend fun sendPresetPrompt(
    currentChatId: Int?,
    aiViewModel: AIViewModel,
    presetText: String,
    onPresetProcessingChange: (Boolean) -> Unit
) {
    try {
        if (currentChatId == null) {
            aiViewModel.createNewChat(false)
            // Suspends until a non-null chat id is emitted, so the message goes to the new chat.
            aiViewModel.currentChatId.first { it != null }
        }
        aiViewModel.sendMessage(presetText, emptyList())
    } finally {
        // Runs on success, exception or cancellation, clearing the caller's processing flag.
        onPresetProcessingChange(false)
    }
}
