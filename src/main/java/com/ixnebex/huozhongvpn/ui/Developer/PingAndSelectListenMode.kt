/*
 * Pings every known node and selects the fastest HEALTHY or WARNING1 node whose level matches the
 * user role. It then calls setListenModeChange on the home view model. Unlike the developer
 * auto-select, it runs whatever the current selection or connection state is.
 */
package com.ixnebex.huozhongvpn.ui.Developer

import com.ixnebex.huozhongvpn.ViewModels.HomeViewModel

class PingAndSelectListenMode(
    private val homeViewModel: HomeViewModel,
    private val allNodesState: androidx.compose.runtime.State<List<com.ixnebex.huozhongvpn.Network.AllNodes>>,
    private val userRoleState: androidx.compose.runtime.State<String?>,
    private val currentLocaleState: androidx.compose.runtime.State<String>,
) {
    suspend fun run() {
        val allNodesCurrent = allNodesState.value
        val nodes = allNodesCurrent.map { it.ip }
        val pingResult = com.ixnebex.huozhongvpn.Network.pingAllServer(nodes)
        // Nodes without a ping entry are excluded, including nodes that appear only in the list
        // re-read after the ping.
        val availableNodes = allNodesState.value.filter {
            pingResult.containsKey(it.ip) &&
                (it.status == "HEALTHY" || it.status == "WARNING1") &&
                it.nodeLevel == userRoleState.value
        }
        val fastestNode = availableNodes.minByOrNull {
            pingResult[it.ip]!!
        }

        if (fastestNode != null) {
            homeViewModel.onProtocolSelected(
                fastestNode.nodeId,
                fastestNode.ip,
                fastestNode.regionNameCn,
                fastestNode.regionNameEn,
                fastestNode.nameCn,
                fastestNode.nameEn,
                fastestNode.status,
                fastestNode.nodeLevel,
            )
        }
        // Runs even when no node qualified, so the listen mode change always follows.
        homeViewModel.setListenModeChange()
    }
}
