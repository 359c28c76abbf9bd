/*
 * Adapts CrashDetailsSection as a lazy list item, passing crashInfo, isDarkTheme and scale through
 * unchanged.
 */
package com.ixnebex.huozhongvpn.ui.Developer

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.ixnebex.huozhongvpn.CrashInfo

@Composable
internal fun LazyItemScope.CrashDetailsItem(
    crashInfo: CrashInfo,
    isDarkTheme: Boolean,
    scale: Float,
) {
    CrashDetailsSection(
        crashInfo = crashInfo,
        isDarkTheme = isDarkTheme,
        scale = scale
    )
}
