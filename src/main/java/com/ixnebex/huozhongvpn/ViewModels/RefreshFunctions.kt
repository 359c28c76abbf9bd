/*
 * Starts four refresh requests as concurrent child jobs of the given scope and returns without
 * waiting for them.
 */
package com.ixnebex.huozhongvpn.ViewModels

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 并发刷新相关数据
 */
internal fun CoroutineScope.refreshFunctions(
    viewModel: UserViewModel
) = with(viewModel) {
    launch { getUserInfo(false) }

    launch { getUserRole() }
    launch { retrieveRemainingDays() }
    launch { retrieveCreditPointBalance(false) }
}
