/*
 * Sets a shared expanded flag to false when the user taps: while the flag is true, the handler
 * installs a tap listener, and each tap collapses the header.
 */
package com.ixnebex.huozhongvpn.ui.Setting

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

class HeaderCollapseHandler(
    private val headerExpanded: MutableState<Boolean>
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // The flag is read once each time this block starts, and if it is false the block returns
        // without listening for taps.
        if (headerExpanded.value) {
            detectTapGestures(
                onTap = { collapseHeader(headerExpanded, it) }
            )
        }
    }

    companion object {
        fun collapseHeader(state: MutableState<Boolean>, offset: Offset) {
            state.value = false
        }
    }
}
