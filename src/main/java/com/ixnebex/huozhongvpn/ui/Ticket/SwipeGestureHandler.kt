/*
 * Lets the user drag an unzoomed image, then either dismisses it or springs it back. Each gesture
 * tracks pointer moves until the first pointer lifts, writing the running drag into the shared
 * offset states so the caller can move the image. On release, a drag past the threshold calls
 * dismiss and ends the loop. Otherwise both offsets animate back to zero and the next gesture is
 * awaited.
 */
package com.ixnebex.huozhongvpn.ui.Ticket

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.spring
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlin.math.abs

class SwipeGestureHandler(
    private val dismiss: () -> Unit,
    private val imageScale: MutableState<Float>,
    private val swipeOffsetX: MutableState<Float>,
    private val swipeOffsetY: MutableState<Float>
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // Swiping is only handled while the image is not zoomed
        if (imageScale.value != 1f) return

        while (true) {
            // Yields whether the finished drag should dismiss.
            val shouldDismiss= awaitPointerEventScope {
                awaitFirstDown(requireUnconsumed = false)
                var accumulatedX = 0f
                var accumulatedY = 0f
                var event = awaitPointerEvent()

                var change = event.changes.firstOrNull()
                // Stops when the first pointer lifts or an event carries no changes.
                while (change != null && change.pressed) {
                    // Summing per-event deltas makes the offsets relative to where the gesture
                    // began.
                    accumulatedX += change.position.x - change.previousPosition.x
                    accumulatedY += change.position.y - change.previousPosition.y
                    swipeOffsetX.value = accumulatedX
                    swipeOffsetY.value = accumulatedY
                    event = awaitPointerEvent()
                    change = event.changes.firstOrNull()
                }

                // Dismiss once the drag exceeds 30% of the smaller side
                val thresholdPx = minOf(size.width, size.height) * 0.3f
                // Example: a 1000×600 px element gives a 180 px threshold, so a 200 px vertical
                // drag dismisses and a 150 px drag springs back.
                val totalDelta = maxOf(abs(accumulatedX), abs(accumulatedY))
                totalDelta > thresholdPx
            }

            if (shouldDismiss) {
                dismiss()
                break
            } else {
                // Spring back to the original position
                val animX  = Animatable(swipeOffsetX.value)
                val animY  = Animatable(swipeOffsetY.value)
                // Both springs run at once, and the next gesture is awaited only after both
                // finish.
                coroutineScope {
                    launch {
                        animX.animateTo(
                            targetValue = 0f,
                            animationSpec = spring()
                        ) { swipeOffsetX.value = this.value }
                    }
                animY.animateTo(
                    targetValue = 0f,
                    animationSpec = spring()
                ) { swipeOffsetY.value = this.value }
                }

            }
        }
    }
}
