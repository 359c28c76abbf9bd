/*
 * Hides the overlay by clearing visible, suspends 220 ms, then calls onClose, so it must run in a
 * coroutine.
 */
package com.ixnebex.huozhongvpn.ui.Ticket

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

class DismissFullScreenOverlay(
    private val onClose: () -> Unit,
    private val visible: MutableState<Boolean>
){
    suspend fun dismiss() {
        visible.value = false
        delay(220)
        onClose()
    }
}
