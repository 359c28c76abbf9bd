/*
 * Waits 300 ms, then loads the home screen's secondary background data.
 */
package com.ixnebex.huozhongvpn.ViewModels

import kotlinx.coroutines.delay

/**
 * HomeViewModel 初始化入口：延迟后加载次要数据
 */
internal suspend fun HomeViewModel.loadBackgroundDataAfterDelay() {
    delay(300)
    loadBackgroundData()
}
