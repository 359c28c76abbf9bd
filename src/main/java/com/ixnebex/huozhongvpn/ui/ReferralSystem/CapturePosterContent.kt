/*
 * Asks the controller for a bitmap after a short pause and reports the outcome through two shared
 * Compose states and the onCaptured callback; config and posterId feed only the log lines.
 */
package com.ixnebex.huozhongvpn.ui.ReferralSystem

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.ImageBitmap
import com.ixnebex.huozhongvpn.ui.ReferralSystem.PosterSystemUtilities.CaptureConfig
import com.ixnebex.huozhongvpn.ui.ReferralSystem.PosterSystemUtilities.CaptureController
import com.ixnebex.huozhongvpn.ui.ReferralSystem.PosterSystemUtilities.CaptureResult
import io.github.aakira.napier.Napier
import kotlinx.coroutines.delay

internal suspend fun capturePosterContent(
    captureController: CaptureController,
    onCaptured: (ImageBitmap) -> Unit,
    config: CaptureConfig,
    posterId: String,
    hasCaptured: MutableState<Boolean>,
    isReady: MutableState<Boolean>
) {
    // delay is cancellable, so if the calling coroutine is cancelled during these 100 ms no
    // capture is attempted.
    delay(100)

    when (val result = captureController.capture()) {
        is CaptureResult.Success -> {
            // Both flags are set before onCaptured runs, so the callback already sees hasCaptured
            // as true; on the error path hasCaptured is left as it was.
            hasCaptured.value = true
            isReady.value = true
            onCaptured(result.bitmap)
            Napier.d("[PosterContent] Captured at ${config.targetWidth}x${config.targetHeight}: $posterId")
        }
        is CaptureResult.Error -> {
            isReady.value = true // Mark as done even on error
            Napier.e("[PosterContent] Capture failed: $posterId")
        }
    }
}
