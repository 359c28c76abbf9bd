/*
 * Turns a Compose graphics layer into an ImageBitmap snapshot and exposes the latest one as
 * observable state. attach supplies the layer and markReady flags readiness. capture snapshots the
 * layer under a mutex, and detach drops the layer and resets readiness.
 */
package com.ixnebex.huozhongvpn.ui.ReferralSystem.PosterSystemUtilities

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.layer.GraphicsLayer
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

// ==================== 控制器 ====================
class CaptureController {
    private var graphicsLayer: GraphicsLayer? = null
    /**
     * Serialises captures so concurrent calls snapshot the layer one at a time.
     */
    private val mutex = Mutex()

    /**
     * Compose state, so composables reading capturedBitmap or isReady recompose when the value
     * changes.
     */
    private val _capturedBitmap = mutableStateOf<ImageBitmap?>(null)
    private val _isReady = mutableStateOf(false)

    val capturedBitmap: ImageBitmap? get() = _capturedBitmap.value
    val isReady: Boolean get() = _isReady.value

    fun setCapturedBitmap(bitmap: ImageBitmap) {
        _capturedBitmap.value = bitmap
    }

    internal fun attach(layer: GraphicsLayer) {
        graphicsLayer = layer
    }

    internal fun detach() {
        graphicsLayer = null
        _isReady.value = false
    }

    internal fun markReady() {
        _isReady.value = true
    }

    /**
     * 捕获 WYSIWYG 快照
     * @return CaptureResult.Success(bitmap) 或 CaptureResult.Error(exception)
     */
    suspend fun capture(): CaptureResult = mutex.withLock {
        // Without an attached layer, returns an Error instead of throwing.
        val layer = graphicsLayer ?: return CaptureResult.Error(
            IllegalStateException("Not attached to Capturable")
        )

        return try {
            val bitmap = layer.toImageBitmap()
            _capturedBitmap.value = bitmap
            CaptureResult.Success(bitmap)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            CaptureResult.Error(e)
        }
    }

    fun clearCapture() {
        _capturedBitmap.value = null
    }
}
