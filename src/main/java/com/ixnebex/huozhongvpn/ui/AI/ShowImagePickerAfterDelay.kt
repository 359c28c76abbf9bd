package com.ixnebex.huozhongvpn.ui.AI

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * Shows image picker after a short delay
 */
internal suspend fun showImagePickerAfterDelay(showImagePicker: MutableState<Boolean>) {
    // Waits for the plus-menu animation (300 ms) before opening the picker.
    delay(PLUS_MENU_ANIMATION_DELAY_MS)
    showImagePicker.value = true
}
