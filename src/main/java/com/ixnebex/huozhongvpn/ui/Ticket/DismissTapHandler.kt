/*
 * Calls the supplied dismiss callback on every tap inside the element by running Compose's tap
 * detector as a pointer input handler.
 */
package com.ixnebex.huozhongvpn.ui.Ticket

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

class DismissTapHandler(
    private val dismiss: () -> Unit
) : PointerInputEventHandler {
    private fun dismissOnTap(dismiss: () -> Unit, offset: Offset) {
        dismiss()
    }
    override suspend fun PointerInputScope.invoke() {
        // detectTapGestures keeps listening, so repeated taps each call dismiss.
        detectTapGestures(
            onTap = { offset -> dismissOnTap(dismiss, offset) }
        )
    }
}
