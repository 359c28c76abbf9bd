/*
 * Opens the image picker after a short suspension.
 */
package com.ixnebex.huozhongvpn.ui.Ticket

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * 延迟后显示图片选择器
 */
internal suspend fun delayThenShowImagePicker(showImagePicker: MutableState<Boolean>) {
    // Suspends 300 ms, so cancelling the caller's coroutine keeps the picker closed.
    delay(300)
    showImagePicker.value = true
}
