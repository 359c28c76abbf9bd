/*
 * Wraps a capture outcome: either the snapshot bitmap or the exception that prevented it.
 */
package com.ixnebex.huozhongvpn.ui.ReferralSystem.PosterSystemUtilities

import androidx.compose.ui.graphics.ImageBitmap

// ==================== 数据类 ====================
sealed class CaptureResult {
    data class Success(val bitmap: ImageBitmap) : CaptureResult()
    data class Error(val exception: Throwable) : CaptureResult()
}
