/*
 * Holds six Compose colors, fill, stroke and outer glow, for unselected, selected and user
 * drawing, as one immutable value.
 */
package com.ixnebex.huozhongvpn.ui.Home

import androidx.compose.ui.graphics.Color

internal data class ComputedColors(
    val unselectedFillColor: Color,
    val unselectedStrokeColor: Color,
    val selectedFillColor: Color,
    val selectedStrokeColor: Color,
    val selectedGlowOuterColor: Color,
    val userGlowOuterColor: Color,
)
