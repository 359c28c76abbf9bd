/*
 * Renders one row of the node list by checking the type of the element at a given index. An
 * AllNodes or FavNodes entry becomes display values (localized name, status, latency looked up by
 * IP, selection and favorite flags), which are passed to NodeItem along with two remembered click
 * callbacks. Both callbacks go through private companion helpers that do nothing unless
 * isNodeClickable allowed the node, so a locked node neither selects nor toggles favorite. The
 * class keeps only its constructor values, and the caller invokes one instance for each index.
 */
package com.ixnebex.huozhongvpn.ui.Nodes

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.navigation.NavController
import com.ixnebex.huozhongvpn.Network.AllNodes
import com.ixnebex.huozhongvpn.Network.FavNodes
import com.ixnebex.huozhongvpn.ui.categorizeNodeWithDescription

/**
 * All inputs come from the constructor and are read on each invoke; nodes is typed List<Any>, and
 * only AllNodes and FavNodes elements produce output.
 */
class NodesListItemContent(
    private val nodes: List<Any>,
    private val regionName: String,
    private val favNodes: List<FavNodes>,
    private val userRole: String,
    private val userRegistrationDate: String,
    private val isDarkTheme: Boolean,
    private val selectedNodeName: String,
    private val latencyResults: Map<String, Long>,
    private val onNodeClick: (String) -> Unit,
    private val onProtocolSelected: (String, String, String, String, String, String, String) -> Unit,
    private val currentLocale: State<String>,
    private val onToggleFavorite: (String) -> Unit,
    private val navController: NavController,
    private val onShowUpgradeDialog: () -> Unit,
    private val onShowIncompatibleDialog: () -> Unit
) {

    // Content of one lazy list item; index points into nodes
    @Composable
    operator fun invoke(
        index: Int
    ) {
        // Throws IndexOutOfBoundsException when index is outside nodes, so index must stay within
        // the size of nodes.
        val node = nodes[index]
        // Category and description depend only on regionName, so every row built by one instance
        // gets the same pair.
        val (categoryName, countryDescription) = categorizeNodeWithDescription(regionName)

        // The when has no else branch, so an element of any other type renders nothing.
        when (node) {
            is AllNodes -> {
                // Favorite state is matched by serverId against favNodes; an empty favNodes marks
                // no node as favorite.
                val isFavorite = favNodes.any { it.serverId == node.serverId }
                val isClickable = isNodeClickable(userRole, node.serverRole, userRegistrationDate)
                // Only an exact "en" locale picks the English name; any other value, such as "zh",
                // shows the Chinese name.
                val displayName = if (currentLocale.value == "en") node.englishName else node.chineseName
                val status = node.status
                // Selection compares selectedNodeName with serverId, so the caller must pass a
                // server id there, not a display name.
                val isSelected = selectedNodeName == node.serverId
                // Latency is keyed by IP; a node with no measured result yields null.
                val latency = latencyResults[node.ip]
                val serverRole = node.serverRole

                // ✅ 使用 remember 缓存 callback，减少重组
                val onClick = remember(isClickable, onNodeClick, node, onProtocolSelected, currentLocale) {
                    {
                        // currentLocale is a State object, so a change of its value does not
                        // recreate this lambda, but the helper reads currentLocale.value at click
                        // time and still sends the current name.
                        selectAllNodeWithProtocol(
                            isClickable = isClickable,
                            onNodeClick = onNodeClick,
                            node = node,
                            onProtocolSelected = onProtocolSelected,
                            currentLocale = currentLocale
                        )
                    }
                }

                // Favorite toggling is also gated by isClickable, so a non-clickable node cannot
                // be added or removed through this callback.
                val onToggleFav = remember(isClickable, onToggleFavorite, node) {
                    {
                        clickAllNodeIfEnabled(
                            isClickable = isClickable,
                            onNodeClick = onToggleFavorite,
                            node = node
                        )
                    }
                }

                NodeItem(
                    displayName = displayName,
                    status = status,
                    isDarkTheme = isDarkTheme,
                    isSelected = isSelected,
                    isFavorite = isFavorite,
                    latency = latency,
                    isClickable = isClickable,
                    serverRole = serverRole,
                    onClick = onClick,
                    onToggleFavorite = onToggleFav,
                    regionName = regionName,
                    categoryName = categoryName,
                    countryDescription = countryDescription,
                    navController = navController,
                    userRole = userRole,
                    onShowUpgradeDialog = onShowUpgradeDialog,
                    onShowIncompatibleDialog = onShowIncompatibleDialog
                )
            }

            is FavNodes -> {
                // Same steps as the AllNodes branch, but a FavNodes entry supplies
                // serverEnglishName, serverChineseName and nodeIp instead.
                val isClickable = isNodeClickable(userRole, node.serverRole, userRegistrationDate)
                val displayName = if (currentLocale.value == "en") node.serverEnglishName else node.serverChineseName
                val status = node.status
                val isSelected = selectedNodeName == node.serverId
                val latency = latencyResults[node.nodeIp]
                val serverRole = node.serverRole

                val onClick = remember(isClickable, onNodeClick, node, onProtocolSelected, currentLocale) {
                    {
                        selectFavNodeWithProtocol(
                            isClickable = isClickable,
                            onNodeClick = onNodeClick,
                            node = node,
                            onProtocolSelected = onProtocolSelected,
                            currentLocale = currentLocale
                        )
                    }
                }

                val onToggleFav = remember(isClickable, onToggleFavorite, node) {
                    {
                        clickFavNodeIfEnabled(
                            isClickable = isClickable,
                            onNodeClick = onToggleFavorite,
                            node = node
                        )
                    }
                }

                // isFavorite is fixed to true for FavNodes entries without searching favNodes.
                NodeItem(
                    displayName = displayName,
                    status = status,
                    isDarkTheme = isDarkTheme,
                    isSelected = isSelected,
                    isFavorite = true,
                    latency = latency,
                    isClickable = isClickable,
                    serverRole = serverRole,
                    onClick = onClick,
                    onToggleFavorite = onToggleFav,
                    regionName = regionName,
                    categoryName = categoryName,
                    countryDescription = countryDescription,
                    navController = navController,
                    userRole = userRole,
                    onShowUpgradeDialog = onShowUpgradeDialog,
                    onShowIncompatibleDialog = onShowIncompatibleDialog
                )
            }
        }
    }

    /**
     * Stateless helpers called by the remembered lambdas; each one returns immediately when
     * isClickable is false.
     */
    companion object {
        private fun clickFavNodeIfEnabled(
            isClickable: Boolean,
            onNodeClick: (String) -> Unit,
            node: FavNodes
        ) {
            if (isClickable) onNodeClick(node.serverId)
        }

        private fun selectFavNodeWithProtocol(
            isClickable: Boolean,
            onNodeClick: (String) -> Unit,
            node: FavNodes,
            onProtocolSelected: (String, String, String, String, String, String, String) -> Unit,
            currentLocale: State<String>
        ) {
            // onNodeClick fires first with serverId, then onProtocolSelected gets seven strings:
            // display name, serverId, nodeIp, status, English region, Chinese region, serverRole.
            if (isClickable) {
                onNodeClick(node.serverId)
                // 传递权限信息
                onProtocolSelected(
                    if (currentLocale.value == "en") node.serverEnglishName else node.serverChineseName,
                    node.serverId,
                    node.nodeIp,
                    node.status,
                    node.englishRegion,
                    node.chineseRegion,
                    node.serverRole
                )
            }
        }

        private fun clickAllNodeIfEnabled(
            isClickable: Boolean,
            onNodeClick: (String) -> Unit,
            node: AllNodes
        ) {
            if (isClickable) onNodeClick(node.serverId)
        }

        private fun selectAllNodeWithProtocol(
                isClickable: Boolean,
        onNodeClick: (String) -> Unit,
        node: AllNodes,
        onProtocolSelected: (String, String, String, String, String, String, String) -> Unit,
        currentLocale: State<String>
        ) {
            if (isClickable) {
                onNodeClick(node.serverId)
                // All seven parameters are String, so the compiler will not catch a swapped
                // argument; the order must match the FavNodes helper and the receiver, with ip in
                // the third slot.
                onProtocolSelected(
                    if (currentLocale.value == "en") node.englishName else node.chineseName,
                    node.serverId,
                    node.ip,
                    node.status,
                    node.englishRegion,
                    node.chineseRegion,
                    node.serverRole  // 传递权限信息
                )
            }
        }
    }

}
