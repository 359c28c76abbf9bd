/*
 * Shares the poster on the current page, using the bitmap its controller already holds and
 * capturing a new one only when none is stored.
 */
package com.ixnebex.huozhongvpn.ui.ReferralSystem

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.ixnebex.huozhongvpn.sharePoster
import com.ixnebex.huozhongvpn.ui.ReferralSystem.PosterSystemUtilities.CaptureController
import com.ixnebex.huozhongvpn.ui.ReferralSystem.PosterSystemUtilities.CaptureResult
import io.github.aakira.napier.Napier

internal suspend fun shareCapturedPoster(
    captureControllers: SnapshotStateMap<Int, CaptureController>,
    currentPage: MutableIntState
) {
    val currentPageIndex = currentPage.value
    // If the page has no registered controller, sharing does nothing and reports nothing.
    val captureController = captureControllers[currentPageIndex] ?: return

    // Use the already captured bitmap, or capture a new one
    val bitmap = captureController.capturedBitmap ?: run {
        when (val result = captureController.capture()) {
            is CaptureResult.Success -> result.bitmap
            is CaptureResult.Error -> {
                Napier.w("Failed to capture poster")
                // run is inline, so this return exits shareCapturedPoster entirely and nothing is
                // shared.
                return
            }
        }
    }

    bitmap?.let { sharePoster(it) }
}
