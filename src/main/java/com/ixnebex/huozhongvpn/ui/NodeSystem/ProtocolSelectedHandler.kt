/*
 * Callback for when a node's protocol is picked. It always records the selection in the home view
 * model. For logged-in users it may start a connection and then navigates to the home route.
 */
package com.ixnebex.huozhongvpn.ui.NodeSystem

import androidx.compose.runtime.State
import androidx.navigation.NavController
import com.ixnebex.huozhongvpn.ViewModels.HomeViewModel
import com.ixnebex.huozhongvpn.ui.Home.ConnectionState

/**
 * 协议选择处理
 */
internal class ProtocolSelectedHandler(
    private val homeViewModel: HomeViewModel,
    private val isLoggedIn: Boolean,
    private val navController: NavController,
    private val connectionState: State<ConnectionState>
) : (Long, String, String, String, String, String, String, String) -> Unit {
    override operator fun invoke(
        nodeId: Long,
        nodeIp: String,
        regionNameCn: String,
        regionNameEn: String,
        nameCn: String,
        nameEn: String,
        status: String,
        nodeLevel: String
    ) {
        homeViewModel.onProtocolSelected(
            nodeId, nodeIp, regionNameCn, regionNameEn, nameCn, nameEn, status, nodeLevel
        )
        // When the user is logged out, the selection is recorded but nothing connects or
        // navigates.
        if (isLoggedIn) {
            // A node id of 0 never triggers a connect, and a connect starts only while the state
            // reads DISCONNECTED; any other state is left alone.
            if (nodeId != 0L && connectionState.value == ConnectionState.DISCONNECTED) {
                homeViewModel.onConnectButtonClick()
            }
            navController.navigate("home")
        }
    }
}
