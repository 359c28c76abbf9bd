/*
 * Unlocks a chat message's generated image after an age check stored in preferences. It reports
 * the outcome through Compose state flags owned by the caller: unlocked, an empty-balance dialog,
 * or a localized failure toast for any other result.
 */
package com.ixnebex.huozhongvpn.ui.AI

import androidx.compose.runtime.MutableState
import com.ixnebex.huozhongvpn.Network.AIChatMessage
import com.ixnebex.huozhongvpn.Network.ConfirmImageGenResult
import com.ixnebex.huozhongvpn.PreferencesStorage
import com.ixnebex.huozhongvpn.ViewModels.AIViewModel
import com.ixnebex.huozhongvpn.showToastMessage
import com.ixnebex.huozhongvpn.ui.theme.Strings

internal suspend fun unlockImageGeneration(
    preferencesStorage: PreferencesStorage,
    aiViewModel: AIViewModel,
    chatId: Int,
    message: AIChatMessage,
    currentLocale: String,
    isConfirming: MutableState<Boolean>,
    isUnlocked: MutableState<Boolean>,
    showBalanceEmptyDialog: MutableState<Boolean>,
    showAgeVerification: MutableState<Boolean>
) {
    // Unverified users only get the age prompt, and no confirmation request is sent.
    if (!preferencesStorage.isAgeVerified()) {
        showAgeVerification.value = true
        return
    }

    // The busy flag is raised before the confirmation request and cleared once it returns a
    // result.
    isConfirming.value = true
    val result = aiViewModel.confirmImageGen(chatId, message.chatMessageId)
    isConfirming.value = false
    when (result) {
        ConfirmImageGenResult.READY -> isUnlocked.value = true
        ConfirmImageGenResult.NO_BALANCE -> showBalanceEmptyDialog.value = true
        else -> showToastMessage(Strings.unlockImageFailed(currentLocale))
    }
}
