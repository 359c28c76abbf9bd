/*
 * Loads the nodes, the region list and the user's role from view models resolved through Koin when
 * the screen enters composition. From these it builds the tab list and filters the nodes by the
 * selected tab and the search text, then groups them by localized region name. The LazyColumn
 * draws one item per region through NodeItemContent, which holds every piece of state a section
 * needs. Latency probing starts once nodes have loaded and is paused when the screen is disposed.
 * Tabs are identified by their localized names, so a tab's label is also the key used when
 * matching the selection.
 */
package com.ixnebex.huozhongvpn.ui.NodeSystem

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.ixnebex.huozhongvpn.Network.AllNodes
import com.ixnebex.huozhongvpn.ViewModels.HomeViewModel
import com.ixnebex.huozhongvpn.ViewModels.NodeViewModel
import com.ixnebex.huozhongvpn.ViewModels.UserViewModel
import com.ixnebex.huozhongvpn.ui.LocalResponsiveDimensions
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.TopBarBack
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.collapsed
import huozhongvpn.composeapp.generated.resources.expanded
import huozhongvpn.composeapp.generated.resources.favoriteFilled
import huozhongvpn.composeapp.generated.resources.favoriteOutline
import huozhongvpn.composeapp.generated.resources.lock
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.koinInject

/**
 * Node list by tier: tabs Favourites (when the user has any), Free, VIP and SVIP; nodes grouped by
 * region with latency, favourite toggle and the tier gate (a node above the user's role opens
 * UnauthorizedNodeDialog). Picking an allowed node selects it on home and, logged in, connects.
 */
@Composable
fun NodeSystemMainScreen(
    isDarkTheme: Boolean,
    isLoggedIn: Boolean,
    navController: NavController,
    bottomPadding: Dp
) {
    val nodeViewModel = koinInject<NodeViewModel>()
    val homeViewModel = koinInject<HomeViewModel>()
    val userViewModel = koinInject<UserViewModel>()
    val localeManager = koinInject<LocaleManager>()
    // The State object itself is passed on to NodeItemContent, while locale is its value for this
    // composition.
    val currentLocale = localeManager.currentLocale.collectAsState()
    val locale = currentLocale.value
    val scale = LocalScaleFactor.current
    val scope = rememberCoroutineScope()

    val allNodes by nodeViewModel.allNodes.collectAsState()
    val favNodes by nodeViewModel.favNodes.collectAsState()
    val expanded by nodeViewModel.expandedNodes.collectAsState()
    val selectedNodeId by nodeViewModel.selectedNodeId.collectAsState()
    // Kept as a State, not a value, so NodeItemContent reads the latest results itself.
    val latencyResults = nodeViewModel.latencyResults.collectAsState()
    val isRefreshing by nodeViewModel.isRefreshing.collectAsState()
    val showUnauthorized by nodeViewModel.showUnauthorizedDialog.collectAsState()
    val connectionState = homeViewModel.connectionState.collectAsState()
    val role = userViewModel.userRole.collectAsState()
    // A role not yet loaded becomes the empty string; derivedStateOf reads role.value, so it
    // follows later updates despite the keyless remember.
    val userRole = remember { derivedStateOf { role.value ?: "" } }
    val query = remember { mutableStateOf("") }
    // True while a latency ping started from the "ms" label runs; the label is disabled meanwhile.
    val isPinging = remember { mutableStateOf(false) }

    val favTab = Strings.favoritesTab(locale)
    // Keeps allNodes order and only nodes whose nodeId matches a favourite's id; favourites absent
    // from allNodes are left out.
    val favouriteNodes = allNodes.filter { node -> favNodes.any { it.id == node.nodeId } }
    // The favourites tab comes first and exists only when at least one favourite is in the list;
    // the other three are always there.
    val tabs = listOfNotNull(
        favTab.takeIf { favouriteNodes.isNotEmpty() },
        Strings.nodesTab(locale), Strings.VIP(locale), Strings.SVIP(locale)
    ).map { RoleTabItem(it) }
    // Chosen once from the role at first composition, falling back to the nodes tab on null; a
    // role that loads later does not change it.
    val selectedTab = remember { mutableStateOf(getDefaultTabForUserRole(role.value, locale) ?: Strings.nodesTab(locale)) }
    // A selection whose name is no longer a tab resets to the nodes tab, e.g. after the last
    // favourite is removed or the locale changes the labels.
    if (tabs.none { it.tabName == selectedTab.value }) selectedTab.value = Strings.nodesTab(locale)

    // Runs once per entry into composition, in this order: nodes, regions, role.
    LaunchedEffect(Unit) {
        nodeViewModel.getAllNode()
        nodeViewModel.fetchRegionList()
        userViewModel.getUserRole()
    }
    // Latency is probed once the list is there; leaving the screen stops the probe and the dialog.
    LaunchedEffect(allNodes) { if (allNodes.isNotEmpty()) nodeViewModel.startLatencyProbe(allNodes) }
    // Keyed on the view model instance, so the dispose block runs when the screen leaves or that
    // instance changes.
    DisposableEffect(nodeViewModel) {
        onDispose {
            nodeViewModel.pauseLatencyProbe()
            HideUnauthorizedDialogOnDispose(nodeViewModel).dispose()
        }
    }

    // Tab names map to node levels: VIP to "VIP", SVIP to "SVIP", and the nodes tab, through the
    // else branch, to "FREE"; favourites span all levels.
    val tabNodes = when (selectedTab.value) {
        favTab -> favouriteNodes
        Strings.VIP(locale) -> allNodes.filter { it.nodeLevel == "VIP" }
        Strings.SVIP(locale) -> allNodes.filter { it.nodeLevel == "SVIP" }
        else -> allNodes.filter { it.nodeLevel == "FREE" }
    }.filter {
        // Blank search keeps everything; otherwise the search is a case-insensitive substring
        // match on either name or region name, e.g. "tok" matches "Tokyo".
        query.value.isBlank() || it.nameEn.contains(query.value, true) || it.nameCn.contains(query.value, true) ||
            it.regionNameEn.contains(query.value, true) || it.regionNameCn.contains(query.value, true)
    }
    // groupBy keeps the order in which regions first appear, and its keys are distinct, as
    // LazyColumn keys must be.
    val nodesByRegion = tabNodes.groupBy { if (locale == "en") it.regionNameEn else it.regionNameCn }
    val regions = nodesByRegion.keys.toList()
    val textColor = if (isDarkTheme) Color.White else Color(0xFF1A1A1A)

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(if (isDarkTheme) Color(0xFF24201B) else Color(0xFFF8F4EC))
            .padding(bottom = bottomPadding)
    ) {
        TopBarBack(navController, isDarkTheme, locale, Strings.nodeSystemMainScreenTopBarTitle(locale))
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = (15 * scale).dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            OutlinedTextField(
                value = query.value,
                onValueChange = { query.value = it },
                placeholder = { Text(Strings.search(locale), fontFamily = getFontForLocale(locale)) },
                singleLine = true,
                modifier = Modifier.weight(1f)
            )
            // Disabled while a refresh is in progress; the action is built here and run inside the
            // launched coroutine.
            IconButton(
                enabled = !isRefreshing,
                onClick = { scope.launch { RefreshAllNodesAction(nodeViewModel)(this) } }
            ) {
                Icon(Icons.Default.Refresh, contentDescription = "Refresh", tint = Color(0xFFFF6F00))
            }
            Text(
                text = "ms",
                color = if (isPinging.value) Color.Gray else Color(0xFFFF6F00),
                fontWeight = FontWeight.Bold,
                modifier = Modifier.clickable(enabled = !isPinging.value) {
                    // Set before launching so a second tap is ignored; the flag is handed to
                    // PingNodesAction along with the nodes.
                    isPinging.value = true
                    scope.launch { PingNodesAction(allNodes, nodeViewModel, isPinging)(this) }
                }.padding((8 * scale).dp)
            )
        }
        Row(modifier = Modifier.fillMaxWidth().padding((10 * scale).dp)) {
            tabs.forEach { tab ->
                val selected = tab.tabName == selectedTab.value
                Text(
                    text = tab.tabName,
                    color = if (selected) Color.White else textColor,
                    fontSize = 15.sp * scale,
                    fontFamily = getFontForLocale(locale),
                    modifier = Modifier
                        .padding(end = (8 * scale).dp)
                        .background(if (selected) Color(0xFFFF6F00) else Color.Transparent, RoundedCornerShape(16.dp))
                        .clickable { selectedTab.value = tab.tabName }
                        .padding(horizontal = (14 * scale).dp, vertical = (6 * scale).dp)
                )
            }
        }
        // Also shown while nodes are still loading or when the search matches nothing.
        if (regions.isEmpty()) {
            Text(
                text = Strings.noNodesAvailable(locale),
                color = textColor,
                fontFamily = getFontForLocale(locale),
                modifier = Modifier.padding((20 * scale).dp)
            )
        }
        // Rebuilt on each composition; expanded is copied into a new mutable set, and expansion
        // changes go through nodeViewModel.toggleExpand.
        val content = NodeItemContent(
            regions, nodesByRegion, LocalResponsiveDimensions.current, nodeViewModel, selectedNodeId,
            favouriteNodes, expanded.toMutableSet(), isDarkTheme, scale, homeViewModel, isLoggedIn,
            connectionState, navController, currentLocale, latencyResults, userRole, selectedTab
        )
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(bottom = (25 * scale).dp)
        ) {
            // One lazy item per region, keyed by region name, so an expanded section keeps its
            // place as the list changes.
            items(regions.size, key = ItemKeyLookup({ _, region -> region }, regions), contentType = ItemContentTypeLookup(regions)) { i ->
                with(content) { invoke(i) }
            }
        }
    }

    // Visibility comes from the view model flag that NodeSection sets; the dialog gets the current
    // tab name.
    if (showUnauthorized) {
        UnauthorizedNodeDialog(
            onDismissRequest = { nodeViewModel.hideUnauthorizedDialog() },
            isDark = isDarkTheme,
            navController = navController,
            selectedTab = selectedTab.value
        )
    }
}

/**
 * One region of the list: its header (flag, name, expand toggle) and, expanded, its nodes. A node
 * above the user's role opens the tier dialog instead of being picked.
 */
@Composable
internal fun NodeSection(
    nodeViewModel: NodeViewModel,
    selectedNodeName: Long?,
    section: String,
    nodes: List<AllNodes>,
    nodeFavorites: List<AllNodes>,
    latencyResults: Map<String, Long>,
    expandedRegions: MutableSet<String>,
    isDarkTheme: Boolean,
    locale: String,
    scale: Float,
    onProtocolSelected: (Long, String, String, String, String, String, String, String) -> Unit,
    navController: NavController,
    userRole: String,
    selectedTab: String,
    horizontalPadding: Dp
) {
    val textColor = if (isDarkTheme) Color.White else Color(0xFF1A1A1A)
    // The set is a snapshot from the caller; a tap on the header only asks the view model to
    // toggle this region.
    val isExpanded = section in expandedRegions
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = horizontalPadding)) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { nodeViewModel.toggleExpand(section) }
                .padding(vertical = (14 * scale).dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The flag is looked up by the section's displayed, localized region name.
            Icon(
                painter = painterResource(renderRegionFlagsInNodeSystem(section)),
                contentDescription = null,
                modifier = Modifier.size((28 * scale).dp),
                tint = Color.Unspecified
            )
            Text(
                text = section,
                color = Color(0xFFFF6F00),
                fontSize = 18.sp * scale,
                fontFamily = getFontForLocale(locale),
                modifier = Modifier.weight(1f).padding(start = (10 * scale).dp)
            )
            Icon(
                painter = painterResource(if (isExpanded) Res.drawable.expanded else Res.drawable.collapsed),
                contentDescription = "Expand Region",
                modifier = Modifier.size((24 * scale).dp),
                tint = Color(0xFFFF6F00)
            )
        }
        if (isExpanded) {
            // Each node works out its tier lock and favourite state, and its latency through
            // updatingLatency from the result stored under its ip, so nodes sharing an ip show the
            // same probe.
            nodes.forEach { node ->
                val locked = checkUnauthorizedNodeBasedOnUserRole(userRole, node.nodeLevel)
                val isFavorite = nodeFavorites.any { it.nodeId == node.nodeId }
                val latency = latencyResults[node.ip]?.let { updatingLatency(it, node.nodeId.toString()) }
                // selectedNodeName holds a node id; the matching row gets a translucent orange
                // background.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(
                            if (selectedNodeName == node.nodeId) Color(0x33FF6F00) else Color.Transparent,
                            RoundedCornerShape(4.dp)
                        )
                        .clickable {
                            // A locked node is never selected; the tap only raises the tier
                            // dialog.
                            if (locked) {
                                nodeViewModel.showUnauthorizedDialog()
                            } else {
                                // The node is selected in NodeViewModel first, then its fields go
                                // to onProtocolSelected in this order: id, ip, Chinese and English
                                // region, Chinese and English name, status, level.
                                nodeViewModel.selectNode(node.nodeId)
                                onProtocolSelected(
                                    node.nodeId, node.ip, node.regionNameCn, node.regionNameEn,
                                    node.nameCn, node.nameEn, node.status, node.nodeLevel
                                )
                            }
                        }
                        .padding(vertical = (12 * scale).dp, horizontal = (8 * scale).dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = if (locale == "en") node.nameEn else node.nameCn,
                        color = if (locked) Color.Gray else textColor,
                        fontSize = 16.sp * scale,
                        fontFamily = getFontForLocale(locale),
                        modifier = Modifier.weight(1f)
                    )
                    // The lock icon replaces the latency, and an unlocked node with no result yet
                    // shows nothing.
                    if (locked) {
                        Icon(
                            painter = painterResource(Res.drawable.lock),
                            contentDescription = "Locked",
                            modifier = Modifier.size((16 * scale).dp),
                            tint = Color.Gray
                        )
                    } else if (latency != null) {
                        // -1 and anything from 4000 up show as timeout, e.g. 3999 gives "3999 ms"
                        // and 4000 gives the timeout text.
                        Text(
                            text = if (latency == -1L || latency >= 4000) Strings.timeout(locale) else "$latency ms",
                            color = textColor,
                            fontSize = 14.sp * scale,
                            fontFamily = getFontForLocale(locale)
                        )
                    }
                    // The toggle is disabled on locked nodes, so a node above the user's role
                    // can't be added as a favourite here.
                    Icon(
                        painter = painterResource(if (isFavorite) Res.drawable.favoriteFilled else Res.drawable.favoriteOutline),
                        contentDescription = if (isFavorite) "Remove favourite" else "Add favourite",
                        modifier = Modifier
                            .padding(start = (12 * scale).dp)
                            .size((20 * scale).dp)
                            .clickable(enabled = !locked) {
                                // Removing goes through removeFavoriteNode and adding through
                                // toggleNodeFavorite.
                                if (isFavorite) nodeViewModel.removeFavoriteNode(node.nodeId)
                                else nodeViewModel.toggleNodeFavorite(node.nodeId)
                            },
                        tint = if (isFavorite) Color(0xFFFF0000) else Color.Gray
                    )
                }
            }
        }
    }
}
