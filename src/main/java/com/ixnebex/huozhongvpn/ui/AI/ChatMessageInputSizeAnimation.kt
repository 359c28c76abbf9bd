package com.ixnebex.huozhongvpn.ui.AI

import androidx.compose.runtime.MutableState

// Waits for the next frame before enabling the input's size animation.
internal suspend inline fun chatMessageInputSizeAnimation(sizeAnimationEnabled: MutableState<Boolean>) {
    // Suspends until the next frame, so the first layout happens without animation.
    androidx.compose.runtime.withFrameNanos { }

    sizeAnimationEnabled.value = true
}
