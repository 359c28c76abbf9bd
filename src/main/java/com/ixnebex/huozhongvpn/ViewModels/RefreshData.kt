/*
 * Refreshes UserViewModel data, holding the refreshing flag for the duration, and the loading flag
 * too when showLoading is true.
 */
package com.ixnebex.huozhongvpn.ViewModels

import io.github.aakira.napier.Napier
import java.util.concurrent.CancellationException
import kotlinx.coroutines.coroutineScope

/**
 * 数据加载 / 刷新（带刷新标记）
 *
 *
 * showLoading: 是否显示loading
 */
internal suspend fun UserViewModel.refreshData(showLoading: Boolean) {
    if (showLoading) _isLoadingViewModel.value = true
    _isRefreshing.value = true
    try {
        // Waits for every job launched by refreshFunctions; one failure cancels the rest and is
        // caught below.
        coroutineScope {
            refreshFunctions(this@refreshData)
        }
    } catch (e: Exception) {
        // 协程取消不记录日志
        if (e !is CancellationException) {
            Napier.e("[UserVM] Data refresh failed: ${e.message}")
        }
    } finally {
        _isRefreshing.value = false
        if (showLoading) {
            _isLoadingViewModel.value = false
        }
    }
}
