/*
 * Groups the Compose colors an update dialog draws with into one immutable value.
 */
package com.ixnebex.huozhongvpn.ui.Dialog

import androidx.compose.ui.graphics.Color

/**
 * Being a data class, copy() can replace single colors and keep the rest of the palette.
 */
data class UpdateDialogColors(
    val surface: Color,
    val border: Color,
    val cardBackground: Color,
    val cardBorder: Color,
    val textPrimary: Color,
    val textSecondary: Color,
    val scrollTrack: Color,
    val scrollThumb: Color,
    val progressTrack: Color,
    val accentText: Color,
    val laterBackground: Color,
    val laterText: Color
)
