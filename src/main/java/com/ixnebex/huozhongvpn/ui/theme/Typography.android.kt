/*
 * Supplies the non-English font family on Android, which is simply the platform default.
 */
package com.ixnebex.huozhongvpn.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontFamily

@Composable
fun rememberChineseFontFamily(): FontFamily {
    return FontFamily.Default
}
