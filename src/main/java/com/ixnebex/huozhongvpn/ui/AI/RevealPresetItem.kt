package com.ixnebex.huozhongvpn.ui.AI

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * For example, index 0 shows at once and index 3 shows after 240 ms.
 */
internal suspend fun revealPresetItem(
    index: Int,
    itemVisibleState: MutableState<Boolean>
) {
    // Stagger the appearance of each preset by its position
    delay(index * 80L)
    itemVisibleState.value = true
}
