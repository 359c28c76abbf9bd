/*
 * Handles a node pick from the list, doing nothing when not logged in. Picking the node that is
 * both selected and connected runs onConnectButtonClick in a launched coroutine; any other pick
 * passes the node's fields to onProtocolSelected, then starts a connection only when the state is
 * DISCONNECTED.
 */
package com.ixnebex.huozhongvpn.ui.Ticket

import androidx.compose.runtime.State
import com.ixnebex.huozhongvpn.Network.AllNodes
import com.ixnebex.huozhongvpn.ViewModels.HomeViewModel
import com.ixnebex.huozhongvpn.ui.Home.ConnectionState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 节点选择回调（仅在已登录时处理）：
 * - 选中的是当前已连接的节点：在协程中调用 onConnectButtonClick
 * - 否则切换到所选节点，若当前未连接则自动连接
 */
internal class NodeSelectedHandler(
    private val isLoggedIn: Boolean,
    private val coroutineScope: CoroutineScope,
    private val homeViewModel: HomeViewModel,
    private val selectedNodeId: State<Long?>,
    private val connectionState: State<ConnectionState>
) : Function1<AllNodes, Unit> {

    override fun invoke(selectedNode: AllNodes) {
        if (!isLoggedIn) {
            return
        }

        val nodeId = selectedNode.nodeId
        // A matching id while not CONNECTED falls through to the re-select path below.
        if (nodeId == selectedNodeId.value &&
            connectionState.value == ConnectionState.CONNECTED
        ) {
            // 再次选择当前已连接的节点
            coroutineScope.launch {
                homeViewModel.onConnectButtonClick()
            }
            return
        }

        homeViewModel.onProtocolSelected(
            selectedNode.nodeId,
            selectedNode.ip,
            selectedNode.regionNameCn,
            selectedNode.regionNameEn,
            selectedNode.nameCn,
            selectedNode.nameEn,
            selectedNode.status,
            selectedNode.nodeLevel
        )

        // 选择了有效节点且当前未连接时自动连接
        if (selectedNode.nodeId != 0L && connectionState.value == ConnectionState.DISCONNECTED) {
            // A nodeId of 0 is not treated as a real node, so it is selected but never
            // auto-connected.
            homeViewModel.onConnectButtonClick()
        }
    }
}
