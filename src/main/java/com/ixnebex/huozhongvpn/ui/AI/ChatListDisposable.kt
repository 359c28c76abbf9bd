/*
 * Serves as the cleanup half of a Compose DisposableEffect: when the effect leaves composition, it
 * tells the view model to clear chat list memory.
 */
package com.ixnebex.huozhongvpn.ui.AI

import androidx.compose.runtime.DisposableEffectResult
import com.ixnebex.huozhongvpn.ViewModels.AIViewModel

class ChatListDisposable(
    private val aiViewModel: AIViewModel,
) : DisposableEffectResult {
    override fun dispose() {
        aiViewModel.clearChatListMemory()
    }
}
