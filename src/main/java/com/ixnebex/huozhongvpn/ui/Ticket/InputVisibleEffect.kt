/*
 * Effect that sets the shared inputVisible state to true each time run is called.
 */
package com.ixnebex.huozhongvpn.ui.Ticket

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/**
 * 将 inputVisible 设为 true 的 effect
 */
class InputVisibleEffect(
    private val inputVisible: MutableState<Boolean>
) {
    suspend fun run(scope: CoroutineScope) {
        inputVisible.value = true
    }
}
