/*
 * Applies pinch and pan gestures to shared scale and offset states, keeping scale within 1x to 5x.
 * Each event zooms about the finger centroid and adds the pan scaled by the new zoom. It then
 * clamps the offsets so the scaled content cannot shift past the container's edges. At 1x the
 * offsets reset to zero.
 */
package com.ixnebex.huozhongvpn.ui.Ticket

import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

class TransformGestureHandler(
    private val imageScale: MutableState<Float>,
    private val offsetX: MutableState<Float>,
    private val offsetY: MutableState<Float>
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        detectTransformGestures { centroid, pan, zoom, _ ->
            val previousScale = imageScale.value
            // 新缩放
            val newScale = (previousScale * zoom).coerceIn(1f, 5f)

            if (newScale > 1f) {
                // 计算容器中心点到双指中心的向量
                val paramCentroidX = centroid.x
                val paramCentroidY = centroid.y
                val containerHalfWidth = size.width / 2f
                val containerHalfHeight = size.height / 2f
                val paramToCenterX = paramCentroidX - containerHalfWidth
                val paramToCenterY = paramCentroidY - containerHalfHeight
                // 当前偏移量
                val currentOffsetX = offsetX.value
                val currentOffsetY = offsetY.value
                // 计算调整后的偏移量
                val adjustedOffsetX = paramToCenterX * (previousScale - newScale)
                val adjustedOffsetY = paramToCenterY * (previousScale - newScale)
                // 计算平移后的偏移量
                val panAdjustedOffsetX = pan.x * newScale
                val panAdjustedOffsetY = pan.y * newScale

                offsetX.value = panAdjustedOffsetX + adjustedOffsetX + currentOffsetX
                offsetY.value = panAdjustedOffsetY + adjustedOffsetY + currentOffsetY

                // 限制偏移范围
                val maxOffsetX = size.width * (newScale - 1) / 2
                val maxOffsetY = size.height * (newScale - 1) / 2

                offsetX.value = offsetX.value.coerceIn(-maxOffsetX, maxOffsetX)
                offsetY.value = offsetY.value.coerceIn(-maxOffsetY, maxOffsetY)
            } else {
                // At 1x no panning is allowed, so the content snaps back to centre.
                offsetX.value = 0f
                offsetY.value = 0f
            }
            imageScale.value = newScale

        }
    }
}
