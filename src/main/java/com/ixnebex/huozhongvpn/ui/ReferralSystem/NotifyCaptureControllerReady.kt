/*
 * Registers a page's capture controller with the caller, first passing it the poster's cached
 * bitmap when one exists; with no cached bitmap the controller is handed over as it is.
 */
package com.ixnebex.huozhongvpn.ui.ReferralSystem

import com.ixnebex.huozhongvpn.ViewModels.PosterWithOverlay
import com.ixnebex.huozhongvpn.ui.ReferralSystem.PosterSystemUtilities.CaptureController

internal suspend fun notifyCaptureControllerReady(
    posterWithOverlay: PosterWithOverlay,
    onCaptureControllerReady: (Int, CaptureController) -> Unit,
    page: Int,
    captureController: CaptureController
) {
    posterWithOverlay.cachedBitmap?.let { captureController.setCapturedBitmap(it) }
    onCaptureControllerReady(page, captureController)
}
