/*
 * Measures the status-bar top inset in Dp and hands it to a subtree through LocalStatusBarHeight,
 * which StatusBarProvider fills for its content.
 */
@file:JvmName("StatusBarProviderKt")

package com.ixnebex.huozhongvpn

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.statusBars
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.unit.Dp

// 状态栏高度提供者
val LocalStatusBarHeight = compositionLocalOf<Dp> {
    // Any read of LocalStatusBarHeight outside a StatusBarProvider lands here and throws.
    throw IllegalStateException("StatusBarHeight not provided")
}

/**
 * 状态栏高度提供者组件
 */
@Composable
fun StatusBarProvider(
    content: @Composable () -> Unit
) {
    val statusBarHeight = rememberStatusBarHeight()

    CompositionLocalProvider(
        LocalStatusBarHeight provides statusBarHeight
    ) {
        content()
    }
}

/**
 * 获取状态栏高度
 */
@Composable
fun rememberStatusBarHeight(): Dp {
    val statusBars = WindowInsets.statusBars
    // Only the top padding is kept, so a 24dp status bar gives 24.dp.
    return with(statusBars.asPaddingValues()) {
        calculateTopPadding()
    }
}
