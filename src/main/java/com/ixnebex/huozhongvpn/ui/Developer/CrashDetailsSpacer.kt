/*
 * Adds a vertical gap of 16dp times scale between lazy list items, for example 24dp at scale 1.5.
 */
package com.ixnebex.huozhongvpn.ui.Developer

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun LazyItemScope.CrashDetailsSpacer(
    scale: Float,
) {
    Spacer(modifier = Modifier.height((16 * scale).dp))
}
