/*
 * Bundles an arc's start, end and control coordinates with its prepared Path.
 */
package com.ixnebex.huozhongvpn.ui.Home

import androidx.compose.ui.graphics.Path

internal data class ComputedArc(
    val startX: Float,
    val startY: Float,
    val endX: Float,
    val endY: Float,
    val controlX: Float,
    val controlY: Float,
    val arcPath: Path
)
