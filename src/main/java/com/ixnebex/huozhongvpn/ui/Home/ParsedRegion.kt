/*
 * Holds one region ready to draw: its id, Path, bounds and color.
 */
package com.ixnebex.huozhongvpn.ui.Home

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path

data class ParsedRegion(
    val id: String,
    val path: Path,
    val bounds: RegionBounds,
    val color: Color
)
