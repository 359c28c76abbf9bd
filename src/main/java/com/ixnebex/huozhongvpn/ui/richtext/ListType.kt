package com.ixnebex.huozhongvpn.ui.richtext

/** 列表类型 */
private enum class ListType { None, Unordered, Ordered }
