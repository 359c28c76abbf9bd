/*
 * Carries layout measurements in Dp; it holds only a horizontal padding.
 */
package com.ixnebex.huozhongvpn.ui

import androidx.compose.ui.unit.Dp

data class ResponsiveDimensions(
    val horizontalPadding: Dp,
)
