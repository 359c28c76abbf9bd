/*
 * Two Modifier extensions that add top padding equal to the status-bar height, read through
 * rememberStatusBarHeight inside composed at each use site.
 */
@file:JvmName("ModifiersKt")

package com.ixnebex.huozhongvpn

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

/**
 * 添加状态栏高度的顶部内边距
 */
fun Modifier.statusBarPadding() = composed {
    this.padding(top = rememberStatusBarHeight())
}

/**
 * 为顶部栏添加状态栏高度内边距（扩展函数版本）
 */
fun Modifier.topSystemBarPadding() = composed {
    this.padding(top = rememberStatusBarHeight())
}
