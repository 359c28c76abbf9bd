/*
 * Pointer-input handler that collapses an expanded header: any tap sets the shared headerExpanded
 * state to false.
 */
package com.ixnebex.huozhongvpn.ui.Setting

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

class CollapseHeaderPointerHandler(
    private val headerExpanded: MutableState<Boolean>
) : PointerInputEventHandler {

    override suspend fun PointerInputScope.invoke() {
        // The state is read once when the block starts, so taps are ignored unless the header was
        // already expanded then.
        if (!headerExpanded.value) {
            return
        }
        detectTapGestures(
            onTap = { headerExpanded.value = false }
        )
    }
}
