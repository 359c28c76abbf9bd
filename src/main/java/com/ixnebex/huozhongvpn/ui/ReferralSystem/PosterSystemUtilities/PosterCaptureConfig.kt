/*
 * Maps poster types to capture sizes: tablet variants use 1920 by 1080 landscape, the rest 1080 by
 * 1920 portrait.
 */
package com.ixnebex.huozhongvpn.ui.ReferralSystem.PosterSystemUtilities

import com.ixnebex.huozhongvpn.ViewModels.PosterType

// ==================== 海报专用配置 ====================
object PosterCaptureConfig {
    // 标准尺寸
    val PORTRAIT = CaptureConfig(1080, 1920)   // 9:16 手机竖图
    val LANDSCAPE = CaptureConfig(1920, 1080)  // 16:9 通用横图/平板

    // 高清版本
    val PORTRAIT_HD = CaptureConfig(1440, 2560)   // 2K 竖图
    val LANDSCAPE_HD = CaptureConfig(2560, 1440)  // 2K 横图

    /**
     * The when has no else branch, so a new PosterType value fails compilation here until it is
     * mapped.
     */
    fun forPosterType(type: PosterType): CaptureConfig = when (type) {
        PosterType.ENGLISH_TABLET, PosterType.CHINESE_TABLET -> LANDSCAPE
        PosterType.ENGLISH, PosterType.CHINESE -> PORTRAIT
    }
}
