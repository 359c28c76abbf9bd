package com.ixnebex.huozhongvpn.ui.Dialog

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * RowScope receiver means this can only be called inside a Row-scoped slot, such as Button
 * content.
 */
@Composable
private fun RowScope.okButtonContent() {
    Text("OK", color = Color.White)
}

@Composable
private fun RowScope.okButtonContentAlt() {
    Text("OK", color = Color.White)
}
