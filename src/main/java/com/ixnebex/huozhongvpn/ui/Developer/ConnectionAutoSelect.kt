/*
 * Prepares the developer config editor and then opens it. Outside dev-config mode it may first
 * auto-select the fastest reachable node, then seeds the editor from the home view model's current
 * config. In dev-config mode it reseeds the editor from the developer view model's edited config
 * instead. Each State is read when run executes, so the latest values are used.
 */
package com.ixnebex.huozhongvpn.ui.Developer

import com.ixnebex.huozhongvpn.ViewModels.DeveloperViewModel
import com.ixnebex.huozhongvpn.ViewModels.HomeViewModel
import io.github.aakira.napier.Napier
import kotlin.coroutines.cancellation.CancellationException

internal class ConnectionAutoSelect(
    private val homeViewModel: HomeViewModel,
    private val viewModel: DeveloperViewModel,
    private val isDevConfigState: androidx.compose.runtime.State<Boolean>,
    private val selectedProtocolState: androidx.compose.runtime.State<String?>,
    private val connectionStateState: androidx.compose.runtime.State<com.ixnebex.huozhongvpn.ui.Home.ConnectionState>,
    private val allNodesState: androidx.compose.runtime.State<List<com.ixnebex.huozhongvpn.Network.AllNodes>>,
    private val userRoleState: androidx.compose.runtime.State<String?>,
    private val currentLocaleState: androidx.compose.runtime.State<String>,
) {
    suspend fun run() {
        try {
            if (!isDevConfigState.value) {
                // No server chosen yet and not connecting: pick the fastest healthy node for this role
                if (selectedProtocolState.value == null && connectionStateState.value != com.ixnebex.huozhongvpn.ui.Home.ConnectionState.CONNECTING) {
                    val allNodesCurrent = allNodesState.value
                    val nodes = allNodesCurrent.map { it.ip }
                    val pingResult = com.ixnebex.huozhongvpn.Network.pingAllServer(nodes)
                    // The node list is read again after the ping, so a node that was not pinged
                    // has no entry and is dropped. Example: A is HEALTHY at 40 ms, B is WARNING1
                    // at 25 ms and C is HEALTHY with no reply; only A and B pass, and only if
                    // their level matches the role.
                    val availableNodes = allNodesState.value.filter {
                        pingResult.containsKey(it.ip) &&
                            (it.status == "HEALTHY" || it.status == "WARNING1") &&
                            it.nodeLevel == userRoleState.value
                    }
                    // The lowest ping wins, so B above is selected; with no candidates, nothing is
                    // selected.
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
                }

                val config = homeViewModel.getCurrentConfigForDev()
                // An empty config leaves the editor's initial config as it was.
                if (config.isNotEmpty()) {
                    viewModel.setInitDevConfig(config)
                }
            } else {
                val config = viewModel.getEditedDevConfig()
                // Null means there is no edited config, so the initial config is kept.
                if (config != null) {
                    viewModel.setInitDevConfig(config)
                }
            }
            // Reached in both branches, even when no node or config was set.
            viewModel.onEditConfigClick()
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine still stops instead of the cancellation
            // being logged.
            throw e
        } catch (e: Exception) {
            // Any other failure is only logged, and onEditConfigClick is then skipped.
            Napier.i("Error getting current config: ${e.message}")
            e.printStackTrace()
        }
    }
}
