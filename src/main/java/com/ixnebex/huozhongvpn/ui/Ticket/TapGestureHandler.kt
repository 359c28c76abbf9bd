/*
 * Handles taps on a zoomable view through shared scale and offset states. A single tap calls
 * dismiss. A double tap toggles between unscaled and 2.5x, and its offset is derived from where
 * the tap landed.
 */
package com.ixnebex.huozhongvpn.ui.Ticket

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

class TapGestureHandler(
    private val imageScale: MutableState<Float>,
    private val offsetX: MutableState<Float>,
    private val offsetY: MutableState<Float>,
    private val dismiss: () -> Unit  // 单击时调用
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        detectTapGestures(
            onDoubleTap = { tapOffset ->
                if (imageScale.value > 1f) {
                    // Any zoom above 1x, including a pinch-set value, goes back to unscaled and
                    // centred.
                    imageScale.value = 1f
                    offsetX.value = 0f
                    offsetY.value = 0f
                } else {
                    val containerHalfWidth = size.width / 2f
                    val containerHalfHeight = size.height / 2f
                    val tapToCenterX = tapOffset.x - containerHalfWidth
                    val tapToCenterY = tapOffset.y - containerHalfHeight
                    // The offset is the tap-to-centre vector times (1 - 2.5). A tap 100 px right
                    // of centre gives offsetX = -150, which keeps that point in place when scale
                    // is applied about the centre before translation.
                    offsetX.value = tapToCenterX * (1 - 2.5f)
                    offsetY.value = tapToCenterY * (1 - 2.5f)
                    imageScale.value = 2.5f
                }
            },
            onTap = {
                dismiss()
            }
        )
    }
}
