package com.ixnebex.huozhongvpn.ViewModels

import androidx.compose.ui.geometry.Offset

/**
 * Overlay 位置信息
 */
data class OverlayPositions(
    val qrCodePosition: Offset?,    // QR Code 在屏幕上的位置
    val referralPosition: Offset?   // 推荐位置在屏幕上的位置
)
