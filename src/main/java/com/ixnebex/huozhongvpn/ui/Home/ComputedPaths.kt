/*
 * Bundles two Compose paths with two parsed regions, and either region may be null.
 */
package com.ixnebex.huozhongvpn.ui.Home

import androidx.compose.ui.graphics.Path

internal data class ComputedPaths(
    val unselectedPath: Path,
    val selectedPath: Path,
    val userRegion: ParsedRegion?,
    val selectedRegion: ParsedRegion?,
)
