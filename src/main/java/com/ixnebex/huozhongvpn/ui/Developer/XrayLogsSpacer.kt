/*
 * Returns a lazy-list item lambda that draws an empty vertical gap of 16 dp times scale, so scale
 * 1.5 gives 24 dp.
 */
package com.ixnebex.huozhongvpn.ui.Developer

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

fun XrayLogsSpacer(scale: Float): @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.height((16f * scale).dp))
}
