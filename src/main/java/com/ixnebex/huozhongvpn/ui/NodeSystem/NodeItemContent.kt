/*
 * Renders one region section of a lazy node list. Each call maps the index to a region name from
 * items and looks up that region's nodes. It reads the current locale, latency, role and tab
 * values from the shared states. It then passes them, with the constructor data, to NodeSection.
 * Picking a protocol goes through a remembered ProtocolSelectedHandler, which may start a
 * connection and navigate home.
 */
package com.ixnebex.huozhongvpn.ui.NodeSystem

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.navigation.NavController
import com.ixnebex.huozhongvpn.Network.AllNodes
import com.ixnebex.huozhongvpn.ViewModels.HomeViewModel
import com.ixnebex.huozhongvpn.ViewModels.NodeViewModel
import com.ixnebex.huozhongvpn.ui.Home.ConnectionState
import com.ixnebex.huozhongvpn.ui.ResponsiveDimensions

/**
 * LazyColumnItem -- Content
 */
internal class NodeItemContent(
    private val items: List<String>,
    private val nodesByRegion: Map<String, List<AllNodes>>,
    private val responsivePadding: ResponsiveDimensions,
    private val nodeViewModel: NodeViewModel,
    private val selectedNodeName: Long?,
    private val favNodes: List<AllNodes>,
    private val expandedNodes: MutableSet<String>,
    private val isDarkTheme: Boolean,
    private val scale: Float,
    private val homeViewModel: HomeViewModel,
    private val isLoggedIn: Boolean,
    private val connectionState: State<ConnectionState>,
    private val navController: NavController,
    private val currentLocale: State<String>,
    private val latencyResults: State<Map<String, Long>>,
    private val userRole: State<String>,
    private val selectedTab: MutableState<String>
) {
    @Composable
    operator fun LazyItemScope.invoke(i: Int) {
        val item = items[i]
        // A region with no entry in the map gets an empty node list instead of null.
        val nodesInRegion = nodesByRegion[item] ?: emptyList()

        val responsivePadding = responsivePadding

        // Reading these state values inside the composable makes the item recompose when the
        // locale, latencies, role or tab change.
        val locale = currentLocale.value
        val latencyMap = latencyResults.value
        val roleStr = userRole.value
        val tab = selectedTab.value

        // 横向边距
        val horizontalPadding = responsivePadding.horizontalPadding

        // The handler is rebuilt only when one of these four keys changes; otherwise the same
        // instance is reused across recompositions.
        val protocolHandler = remember(homeViewModel, isLoggedIn, connectionState, navController) {
            ProtocolSelectedHandler(homeViewModel, isLoggedIn, navController, connectionState)
        }

        NodeSection(
            nodeViewModel = nodeViewModel,
            selectedNodeName = selectedNodeName,
            section = item,
            nodes = nodesInRegion,
            nodeFavorites = favNodes,
            latencyResults = latencyMap,
            expandedRegions = expandedNodes,
            isDarkTheme = isDarkTheme,
            locale = locale,
            scale = scale,
            onProtocolSelected = protocolHandler,
            navController = navController,
            userRole = roleStr,
            selectedTab = tab,
            horizontalPadding = horizontalPadding
        )
    }
}
