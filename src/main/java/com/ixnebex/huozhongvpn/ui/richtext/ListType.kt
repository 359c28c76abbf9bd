package com.ixnebex.huozhongvpn.ui.richtext

/** 列表类型 */
internal enum class ListType { None, Unordered, Ordered }
