/*
 * Builds a TextStyle from a weight, a size (15 sp by default) and the font family that
 * getFontForLocale returns for the locale code the caller passes in.
 */
package com.ixnebex.huozhongvpn.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/**
 * 界面用样式 Token：文本样式
 *
 * 使用方式：
 * - 切换语言：调用 [LocaleManager]，仅应用内生效
 * - 页面内统一用 currentLocale 传入 [textStyle]、[getFontForLocale]
 */
@Composable
fun textStyle(
    weight: FontWeight = FontWeight.Normal,
    size: TextUnit = 15.sp,
    currentLocale: String
): TextStyle {
    val font = getFontForLocale(currentLocale)
    return TextStyle(
        fontSize = size,
        fontWeight = weight,
        fontFamily = font
    )
}
