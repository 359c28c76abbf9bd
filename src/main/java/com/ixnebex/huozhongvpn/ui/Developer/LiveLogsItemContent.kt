/*
 * Builds the per-index renderer for live log rows, drawing each entry with LogItem; entries must
 * be non-null DeveloperLog or the cast throws.
 */
package com.ixnebex.huozhongvpn.ui.Developer

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.ixnebex.huozhongvpn.logging.DeveloperLog

fun LiveLogsItemContent(
    items: List<Any?>,
    isDarkTheme: Boolean,
    scale: Float,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val log = items[index] as DeveloperLog
    LogItem(log, isDarkTheme, scale)
}
