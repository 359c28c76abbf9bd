/*
 * Holds the pixel size a capture should target.
 */
package com.ixnebex.huozhongvpn.ui.ReferralSystem.PosterSystemUtilities

// ==================== 配置类 ====================
data class CaptureConfig(
    val targetWidth: Int,
    val targetHeight: Int
) {
    /**
     * Float division, so 1080 by 1920 gives 0.5625 rather than 0.
     */
    val aspectRatio: Float get() = targetWidth.toFloat() / targetHeight
}
