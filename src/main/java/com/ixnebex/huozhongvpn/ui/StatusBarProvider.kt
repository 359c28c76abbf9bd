/*
 * Reads the status bar inset's top padding as Dp so composables can place content below the status
 * bar; it must be called from composition.
 */
package com.ixnebex.huozhongvpn.ui

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.statusBars
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp

@Composable
fun rememberStatusBarHeight(): Dp {
    return WindowInsets.statusBars.asPaddingValues().calculateTopPadding()
}
