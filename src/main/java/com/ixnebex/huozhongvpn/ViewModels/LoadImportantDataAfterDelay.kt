/*
 * Suspends 100 ms, then runs loadImportantData on the same coroutine.
 */
package com.ixnebex.huozhongvpn.ViewModels

import kotlinx.coroutines.delay

/**
 * HomeViewModel 初始化入口：延迟后加载重要数据
 */
internal suspend fun HomeViewModel.loadImportantDataAfterDelay() {
    delay(100)
    loadImportantData()
}
