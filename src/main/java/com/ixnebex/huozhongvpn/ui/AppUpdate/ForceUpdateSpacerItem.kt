/*
 * Inserts a gap of 16 dp times the scale factor between items of a lazy list, so a scale of 0.75
 * gives 12 dp.
 */
package com.ixnebex.huozhongvpn.ui.AppUpdate

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun LazyItemScope.ForceUpdateSpacerItem(scale: Float) {
    Spacer(modifier = Modifier.height(16.dp * scale))
}
