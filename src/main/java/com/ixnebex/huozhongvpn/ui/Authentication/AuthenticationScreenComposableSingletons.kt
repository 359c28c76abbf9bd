package com.ixnebex.huozhongvpn.ui.Authentication

import androidx.compose.runtime.Composable

/**
 * Each val is one shared lambda for the app's lifetime, and neither draws anything.
 */
object AuthenticationScreenComposableSingletons {

    // 空 composable（无参数，无返回值）
    val emptyContent: @Composable () -> Unit = { }

    // 带 List 参数的空 composable
    val emptyListContent: @Composable (List<*>) -> Unit = { }
}
