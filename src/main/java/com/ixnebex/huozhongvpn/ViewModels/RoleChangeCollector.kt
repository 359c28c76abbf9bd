/*
 * On each emission, disconnects through onDisconnectConfirm only when currently connected, then
 * clears both the view model's selection and the node view model's selected node.
 */
package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.ui.Home.ConnectionState

import io.github.aakira.napier.Napier

import kotlinx.coroutines.flow.FlowCollector

/**
 * 角色变更后断开当前连接并清除已选节点
 */
internal class RoleChangeCollector(
    private val viewModel: HomeViewModel
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        if (viewModel.connectionState.value == ConnectionState.CONNECTED) {
            Napier.i("[HomeVM] Received disconnect request after role changed, clearing previous selected nodes.")
            viewModel.onDisconnectConfirm()
        }
        // Runs whether or not a disconnect happened.
        viewModel.clearSelected()
        viewModel.nodeViewModel.clearSelectedNodeAfterImmediateTerminateNode()
    }
}
