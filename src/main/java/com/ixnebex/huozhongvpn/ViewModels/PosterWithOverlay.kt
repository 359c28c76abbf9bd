package com.ixnebex.huozhongvpn.ViewModels

import androidx.compose.ui.graphics.ImageBitmap
import com.ixnebex.huozhongvpn.Network.PosterResponseV2

/**
 * 带叠加层位置信息的海报数据类
 */
data class PosterWithOverlay(
    val id: String,
    val poster: PosterResponseV2,
    val posterBody: ByteArray,
    val overlay: OverlayPositions,
    val cachedBitmap: ImageBitmap? = null
)
