package com.ixnebex.huozhongvpn.ui.richtext

/** 样式上下文栈帧，记录打开标签做了多少次 push、是否为块级、列表类型 */
internal data class StyleFrame(
    val tag: String,
    val popCount: Int = 0,
    val isBlock: Boolean = false,
    val listType: ListType = ListType.None
)
