/*
 * Measures latency to every given node and passes the results to the view model, then clears the
 * pinging flag after a fixed pause.
 */
package com.ixnebex.huozhongvpn.ui.Nodes

import androidx.compose.runtime.MutableState

import com.ixnebex.huozhongvpn.Network.AllNodes
import com.ixnebex.huozhongvpn.Network.probeAllNodeLatencies
import com.ixnebex.huozhongvpn.ViewModels.NodeViewModel

import io.github.aakira.napier.Napier

import kotlinx.coroutines.delay

suspend fun pingNodes(
    nodes: List<AllNodes>,
    nodeViewModel: NodeViewModel,
    isPinging: MutableState<Boolean>
) {
    val ips = nodes.map { it.ip }
    val results = probeAllNodeLatencies(nodes)
    Napier.i("IPs $ips")
    nodeViewModel.updateLatencyResults(results)
    // The flag stays true for three more seconds after the results arrive. If probing throws,
    // these lines never run and the flag is not cleared.
    delay(3000L)
    isPinging.value = false
}
