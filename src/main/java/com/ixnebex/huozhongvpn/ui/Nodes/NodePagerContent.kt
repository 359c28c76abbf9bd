/*
 * Renders one page of the node pager by looking up the tab at the page index in visibleTabs and
 * showing a NodeTypeView for that tab's node category. The constructor captures the view model,
 * navigation, theme flag and Compose state holders. Their current values are read on each call, so
 * the page recomposes when the search text, latency map, role or user data change.
 */
package com.ixnebex.huozhongvpn.ui.Nodes

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import com.ixnebex.huozhongvpn.Network.UserInfo
import com.ixnebex.huozhongvpn.ViewModels.NodeViewModel
import com.ixnebex.huozhongvpn.ui.theme.LoadingAnimation

/**
 * One instance can serve every pager page, and the order of visibleTabs decides which category
 * appears on which page.
 */
internal class NodePagerContent(
    private val visibleTabs: List<Tabs>,
    private val isDarkTheme: Boolean,
    private val onProtocolSelected: ProtocolSelectedCallback,
    private val nodeViewModel: NodeViewModel,
    private val navController: NavController,
    private val searchQuery: MutableState<String>,
    private val latencyResults: State<Map<String, Long>>,
    private val userRole: State<String?>,
    private val userData: State<UserInfo?>,
) {

    /**
     * The index maps straight to a position in visibleTabs, so with tabs [Favorites, Nodes,
     * VIPNodes] index 2 shows the VIP list.
     */
    @Composable
    operator fun invoke(
        pagerScope: PagerScope, index: Int,
    ) {
        // An index at or past the end renders nothing, for example index 4 when four tabs are
        // visible.
        if (index < visibleTabs.size) {
            // Negative indexes also render nothing, so an out-of-range page stays blank instead of
            // throwing.
            if (index >= 0) {
                val tabType = visibleTabs.getOrNull(index)
                when (tabType) {
                    // Each branch passes the same arguments except nodeType, and Favorites uses
                    // "FAVORITE". A null role reaches NodeTypeView as the text "null", because
                    // toString on a null value yields that string. A missing user or registration
                    // date becomes an empty string.
                    Tabs.Favorites -> NodeTypeView(
                        isDarkTheme = isDarkTheme,
                        onProtocolSelected = onProtocolSelected,
                        viewModel = nodeViewModel,
                        searchQuery = searchQuery.value,
                        latencyResults = latencyResults.value,
                        nodeType = "FAVORITE",
                        userRole = userRole.value.toString(),
                        userRegistrationDate = userData.value?.registrationDate ?: "",
                        navController = navController
                    )
                    // The general node list uses the "FREE" category.
                    Tabs.Nodes -> NodeTypeView(
                        isDarkTheme = isDarkTheme,
                        onProtocolSelected = onProtocolSelected,
                        viewModel = nodeViewModel,
                        searchQuery = searchQuery.value,
                        latencyResults = latencyResults.value,
                        nodeType = "FREE",
                        userRole = userRole.value.toString(),
                        userRegistrationDate = userData.value?.registrationDate ?: "",
                        navController = navController
                    )
                    // The VIP and SVIP tabs differ only in their category strings, "VIP" and
                    // "SVIP".
                    Tabs.VIPNodes -> NodeTypeView(
                        isDarkTheme = isDarkTheme,
                        onProtocolSelected = onProtocolSelected,
                        viewModel = nodeViewModel,
                        searchQuery = searchQuery.value,
                        latencyResults = latencyResults.value,
                        nodeType = "VIP",
                        userRole = userRole.value.toString(),
                        userRegistrationDate = userData.value?.registrationDate ?: "",
                        navController = navController
                    )
                    Tabs.SVIPNodes -> NodeTypeView(
                        isDarkTheme = isDarkTheme,
                        onProtocolSelected = onProtocolSelected,
                        viewModel = nodeViewModel,
                        searchQuery = searchQuery.value,
                        latencyResults = latencyResults.value,
                        nodeType = "SVIP",
                        userRole = userRole.value.toString(),
                        userRegistrationDate = userData.value?.registrationDate ?: "",
                        navController = navController
                    )
                        null ->  Box(
                            modifier = Modifier.fillMaxSize(),
                            contentAlignment = Alignment.TopStart
                        ) {
                            // The loading animation fills the page, anchored at the top-left
                            // corner, when no tab is found for the index.
                            LoadingAnimation()
                        }
                }
            }
        }

    }
}
