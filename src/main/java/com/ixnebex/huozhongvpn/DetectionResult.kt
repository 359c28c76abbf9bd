package com.ixnebex.huozhongvpn

import androidx.compose.ui.geometry.Offset

/**
 * A single detection: its position and size.
 */
data class DetectionResult(
    val position: Offset,
    val size: Float
)
