/*
 * Collects a Boolean flow and requests the user's location on each true value; false values are
 * ignored.
 */
package com.ixnebex.huozhongvpn.ViewModels

import kotlinx.coroutines.flow.FlowCollector

/**
 * 用户位置收集器
 * 收到 true 时获取用户位置信息
 */
internal class UserLocationCollector(
    private val viewModel: HomeViewModel
) : FlowCollector<Boolean> {
    override suspend fun emit(userLocation: Boolean) {
        if (userLocation) {
            viewModel.getUserLocation()
        }
    }
}
