/*
 * Writes image bytes to Downloads under a name built from the current chat and message ids. It
 * shows a localized "saved" toast only when the write succeeds.
 */
package com.ixnebex.huozhongvpn.ui.AI

import com.ixnebex.huozhongvpn.Network.AIChatMessage
import com.ixnebex.huozhongvpn.Steganography.saveImageToDownloads
import com.ixnebex.huozhongvpn.ViewModels.AIViewModel
import com.ixnebex.huozhongvpn.showToastMessage
import com.ixnebex.huozhongvpn.ui.theme.Strings

internal suspend fun saveImageAndNotify(
    bytes: ByteArray,
    aiViewModel: AIViewModel,
    message: AIChatMessage,
    currentLocale: String
) {
    // Chat 7 and message 42 give `ai_image_7_42.jpg`; a null chat id yields
    // `ai_image_null_42.jpg`.
    val filename = "ai_image_${aiViewModel.currentChatId.value}_${message.chatMessageId}.jpg"
    try {
        saveImageToDownloads(bytes, filename)
    } catch (e: Exception) {
        // Any `Exception` ends the call quietly, so no toast appears.
        return
    }
    showToastMessage(Strings.saved(currentLocale))
}
