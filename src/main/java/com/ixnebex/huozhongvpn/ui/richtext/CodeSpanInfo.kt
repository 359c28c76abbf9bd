package com.ixnebex.huozhongvpn.ui.richtext

import androidx.compose.ui.unit.TextUnit

/** 行内代码的 id、原文本和计算出的宽高 */
internal data class CodeSpanInfo(
    val id: String,
    val text: String,
    val width: TextUnit,
    val height: TextUnit
)
