/*
 * Turns a tap on a node in the protocol list into VPN actions through the home view model. When
 * the user is not logged in, nothing happens. Tapping the already selected node while connected
 * starts a disconnect in the supplied scope; any other tap records the node's details as the
 * selection and, depending on the connection state, may also start connecting.
 */
package com.ixnebex.huozhongvpn.ui.Ticket

import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import com.ixnebex.huozhongvpn.Network.AllNodes
import com.ixnebex.huozhongvpn.ViewModels.HomeViewModel
import com.ixnebex.huozhongvpn.ui.Home.ConnectionState

/**
 * A lambda function for handling node selection in the protocol modal.
 */
internal class NodeSelectionHandler(
    private val isLoggedIn: Boolean,
    private val coroutineScope: CoroutineScope,
    private val homeViewModel: HomeViewModel,
    private val selectedNodeId: State<Long?>,
    private val connectionState: State<ConnectionState>
) : (AllNodes) -> Unit {

    override fun invoke(node: AllNodes) {
        if (!isLoggedIn) {
            return
        }

        val isSameAsSelected = node.nodeId == selectedNodeId.value
        val isConnected = connectionState.value == ConnectionState.CONNECTED

        // Example: with selectedNodeId 42 and state CONNECTED, tapping node 42 only disconnects,
        // while tapping node 7 falls through to select node 7.
        if (isSameAsSelected && isConnected) {
            // If re-selecting the same connected node, disconnect
            coroutineScope.launch {
                homeViewModel.onDisconnectConfirm()
            }
            return
        }

        homeViewModel.onProtocolSelected(
            nodeId = node.nodeId,
            nodeIp = node.ip,
            regionNameCn = node.regionNameCn,
            regionNameEn = node.regionNameEn,
            nameCn = node.nameCn,
            nameEn = node.nameEn,
            status = node.status,
            nodeLevel = node.nodeLevel
        )

        // Only auto-connect if the user was disconnected
        if (node.nodeId != 0L && connectionState.value == ConnectionState.DISCONNECTED) {
            // connectionState is read afresh here, after onProtocolSelected, rather than reusing
            // the earlier check, and a nodeId of 0 never triggers this connect.
            homeViewModel.onConnectButtonClick()
        }
    }
}
