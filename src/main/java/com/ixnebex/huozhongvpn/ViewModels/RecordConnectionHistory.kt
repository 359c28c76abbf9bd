/*
 * Delegates to recordPrefConnectionHistory and suspends until it returns.
 */
package com.ixnebex.huozhongvpn.ViewModels

/**
 * HomeViewModel：记录连接历史
 */
internal suspend fun HomeViewModel.recordConnectionHistory() {
    recordPrefConnectionHistory()
}
