/*
 * Builds a lazy-list item lambda that reads the log at the given index and renders it through
 * XrayLogItem, using the theme and scale captured here.
 */
package com.ixnebex.huozhongvpn.ui.Developer

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.ixnebex.huozhongvpn.logging.DeveloperLog

fun XrayLogsItemContent(
    items: List<DeveloperLog>,
    isDarkTheme: Boolean,
    scale: Float
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val log = items[index]
    XrayLogItem(
        log = log,
        isDarkTheme = isDarkTheme,
        scale = scale
    )
}
