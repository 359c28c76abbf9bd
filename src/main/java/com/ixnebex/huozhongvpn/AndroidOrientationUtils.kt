/*
 * Classifies the current screen from its width and height in dp, read from the Compose
 * configuration. A square screen is neither landscape nor portrait, and the padding scale is fixed
 * at 1.
 */
package com.ixnebex.huozhongvpn

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalConfiguration

@Composable
fun getPaddingScales(): Float = 1f

@Composable
fun isLandscape(): Boolean {
    val configuration = LocalConfiguration.current
    val width = configuration.screenWidthDp
    val height = configuration.screenHeightDp
    return remember(width, height) {
        configuration.screenWidthDp > configuration.screenHeightDp
    }
}

@Composable
fun isPortrait(): Boolean {
    val configuration = LocalConfiguration.current
    val width = configuration.screenWidthDp
    val height = configuration.screenHeightDp
    return remember(width, height) {
        configuration.screenHeightDp > configuration.screenWidthDp
    }
}

@Composable
fun isTablet(): Boolean {
    val configuration = LocalConfiguration.current
    val isLandscape = configuration.screenWidthDp > configuration.screenHeightDp

    // Compares the shorter side with 570 dp: an 800x600 landscape screen checks 600, so it counts
    // as a tablet.
    return if (isLandscape) {
        configuration.screenHeightDp >= 570
    } else {
        configuration.screenWidthDp >= 570
    }
}
