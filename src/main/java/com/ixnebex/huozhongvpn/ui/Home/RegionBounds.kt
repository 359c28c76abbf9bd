/*
 * Holds a region's min and max extents plus a center point.
 */
package com.ixnebex.huozhongvpn.ui.Home

data class RegionBounds(
    val minX: Float,
    val maxX: Float,
    val minY: Float,
    val maxY: Float,
    val centerX: Float,
    val centerY: Float
)
