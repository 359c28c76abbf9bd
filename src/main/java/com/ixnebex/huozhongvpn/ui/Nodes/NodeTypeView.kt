/*
 * Builds the node picker: a scrolling list of collapsible regions, each holding rows for the nodes
 * in that region. NodeTypeView reads node, favorite, expansion and selection state from
 * NodeViewModel, filters and groups the nodes for the chosen tab, and passes each group to
 * RegionSection. RegionSection draws a RegionHeader and, only while its region name is in the
 * expanded set, a NodesList of NodeItem rows. Clicks and favorite toggles go back up as callbacks
 * to the view model. Two dialog flags held in NodeTypeView are raised from the rows through the
 * chain of onShowUpgradeDialog callbacks.
 */
package com.ixnebex.huozhongvpn.ui.Nodes

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.ixnebex.huozhongvpn.Network.AllNodes
import com.ixnebex.huozhongvpn.Network.FavNodes
import com.ixnebex.huozhongvpn.ViewModels.NodeViewModel
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.NodeSystem.renderRegionFlagsInNodeSystem
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import com.ixnebex.huozhongvpn.ui.theme.OrangeFF6E00
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.collapsed
import huozhongvpn.composeapp.generated.resources.expanded
import huozhongvpn.composeapp.generated.resources.favoriteFilled
import huozhongvpn.composeapp.generated.resources.favoriteOutline
import huozhongvpn.composeapp.generated.resources.healthy
import huozhongvpn.composeapp.generated.resources.lock
import huozhongvpn.composeapp.generated.resources.warning1
import huozhongvpn.composeapp.generated.resources.warning2
import io.github.aakira.napier.Napier
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.koinInject
import kotlin.random.Random

/**
 * One node row. isHealthy means the user may use the node: usable rows select the node on click,
 * others open the upgrade prompt and are drawn at half opacity with a lock icon. The favorite
 * heart flips locally at once and only later matches the isFavorite value the caller passes back.
 */
@Composable
fun NodeItem(
    nodeId: String,
    status: String,
    isDarkTheme: Boolean,
    isExpanded: Boolean,
    isFavorite: Boolean,
    latencyMs: Long?,
    isHealthy: Boolean,
    nodeRole: String,
    onNodeClick: () -> Unit,
    onFavoriteToggle: () -> Unit,
    regionName: String,
    nodeName: String,
    howLongAgo: String?,
    navController: NavController,
    userRole: String,
    onShowUpgradeDialog: () -> Unit,
    onShowIncompatibleDialog: () -> Unit
) {

    // Reading the locale as state makes the row recompose when the language changes, so the fonts
    // and the timeout text follow the new locale.
    val localeManager: LocaleManager = koinInject()
    val locale by localeManager.currentLocale.collectAsState()

    // Every size, padding and font size in the row is a base value times this factor; for example,
    // a factor of 1.2 makes the 50 dp row 60 dp tall.
    val scaleFactor = LocalScaleFactor.current

    val scope = rememberCoroutineScope()
    // The flag comes from the region the row belongs to, not from the node itself, so all rows in
    // one region show the same flag.
    val regionIcon = painterResource(renderRegionFlagsInNodeSystem(regionName))

    // State variables for the icon
    var bounce by remember { mutableStateOf(false) }
    // Keyed on nodeId so a recycled row slot does not carry another node's local heart state; it
    // starts from the caller's isFavorite value.
    var optimisticFavoriteState by remember(nodeId) { mutableStateOf(isFavorite) }
    // Whenever the caller's isFavorite changes, for example after the view model has updated the
    // favorites list, the local guess is replaced by that value.
    LaunchedEffect(isFavorite) {
        optimisticFavoriteState = isFavorite
    }

    // A missing latency stays null, so no latency text is drawn. Any other value goes through
    // updatingLatency; the same nodeId and input always give the same output, so the number does
    // not jump between recompositions.
    val updatedLatency = latencyMs?.let {
        val latency1 = updatingLatency(it, nodeId) // Use the shared updateLatency logic
        // Runs on every recomposition of a row that has a latency, not only when the value
        // changes.
        Napier.i("[Latency] - Node Id: ${nodeId}, Old Latency ${latencyMs}, Updated Latency ${latency1}")
        latency1
    }

    // A click sets bounce, which grows the heart to 1.6 times its size. The finishedListener below
    // clears bounce, and that starts the return to 1.
    val targetScale = if (bounce) 1.6f else 1f

    // With a 50 ms tween the heart reaches 1.6 in 50 ms, then the cleared flag shrinks it back
    // over another 50 ms, about 100 ms in all.
    val animatedScale by animateFloatAsState(
        targetValue = targetScale,
        animationSpec = tween(50),
        finishedListener = { bounce = false }
    )

    // Box container to ensure the content starts at the top
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {

        Column(
            verticalArrangement = Arrangement.Top, // Arrange content from top to bottom
            horizontalAlignment = Alignment.Start, // Align items to the start (left)
        ) {
        // In dark theme the divider uses the light grey at 10 % alpha, so it shows faintly on a
        // dark surface rather than as a bright line.
        HorizontalDivider(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = (20 * scaleFactor).dp, vertical = 0.dp),
            thickness = 1.dp,
            color = if (isDarkTheme) {
                Color(0xFFEBEBEB).copy(alpha = 0.1f)
            }
            else {
                Color(0xFFEBEBEB)
            }
        )

        // The whole row, not just the text, is the hit target. Usability is the only check here;
        // which dialog opens for unusable nodes is decided here, not by the caller.
        Box(modifier = Modifier.clickable {
                if (!isHealthy) {
                    onShowUpgradeDialog() // Locked nodes prompt an upgrade
                } else {
                    onNodeClick()
                }
        }) {
            // The orange background marks the selected node, because NodesList sets isExpanded
            // when selectedNode equals this nodeId. The alpha layer dims the entire row, badge and
            // icons included, for unusable nodes.
            Row(
            modifier = Modifier
                .fillMaxWidth()
                .height((50 * scaleFactor).dp)
                .padding(horizontal = (20 * scaleFactor).dp, vertical = 0.dp)
                .background(if (isExpanded) OrangeFF6E00 else Color.Transparent, RoundedCornerShape(2.dp))
                .then(if (!isHealthy) Modifier.graphicsLayer(alpha = 0.5f) else Modifier),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
                Row(
                modifier = Modifier.weight(1f), // Dynamically adjust the width
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically // Vertically center the items
            ) {
                    Icon(
                        painter = regionIcon,
                        contentDescription = "Expand Region",
                        modifier = Modifier
                            .padding(start = (15.1f * scaleFactor).dp) // Scale padding start
                            .size((24 * scaleFactor).dp) // Scale size of the icon
                            .width((8 * scaleFactor).dp), // Scale width of the icon
                        tint = Color.Unspecified // Use the icon as is
                    )

                    // The node id text is grey for unusable nodes; Unspecified lets usable rows
                    // take the surrounding content color.
                    Text(
                    text = nodeId,
                    modifier = Modifier.padding(
                        start = (10 * scaleFactor).dp,
                        top = (8 * scaleFactor).dp,
                        bottom = (8 * scaleFactor).dp
                    ), // Scale padding values
                        color = if (isHealthy) Color.Unspecified else Color.Gray,
                        fontSize = (18 * scaleFactor).sp, // Scale font size
                    fontWeight = FontWeight.Normal,
                        fontFamily = getFontForLocale(locale) // Apply the appropriate font family here
                    )
                    // NodesList always passes null here, so this text is empty and only adds
                    // vertical padding.
                    Text(
                    text = howLongAgo ?: "",
                    modifier = Modifier.padding(
                        start = (0 * scaleFactor).dp,
                        top = (8 * scaleFactor).dp,
                        bottom = (8 * scaleFactor).dp
                    ), // Scale padding values
                    color = if (isHealthy) Color.Unspecified else Color.Gray,
                    fontSize = (18 * scaleFactor).sp, // Scale font size
                    fontWeight = FontWeight.Normal,
                        fontFamily = getFontForLocale(locale) // Apply the appropriate font family here
                )


                    // Badge for VIP/SVIP nodes
                    if (nodeRole != "FREE" && nodeRole != "FAVORITE") {
                    // Only VIP and SVIP get their own colors; any other role apart from FREE and
                    // FAVORITE still gets a grey badge with its role name.
                    val badgeColor = when (nodeRole) {
                        "VIP" -> Color(0xFFFC9E01)
                        "SVIP" -> Color(0xFFFF6F00)
                        else -> Color.Gray
                    }
                        Text(
                        text = nodeRole,
                        modifier = Modifier
                            .padding(start = (8 * scaleFactor).dp) // Scale padding start
                            .background(badgeColor, RoundedCornerShape(4.dp))
                            .padding(
                                horizontal = (2 * scaleFactor).dp,
                                vertical = (4 * scaleFactor).dp
                            ), // Scale padding values
                        color = Color.White,
                        fontSize = (10 * scaleFactor).sp, // Scale font size
                        fontWeight = FontWeight.Bold,
                            fontFamily = getFontForLocale(locale) // Apply the appropriate font family here
                    )
                }
            }

                Row(
                horizontalArrangement = Arrangement.spacedBy(10f.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                    // Latency is shown only for usable nodes; locked rows show the lock icon in
                    // this place instead.
                    if (updatedLatency != null && isHealthy) {
                    // Both -1 and values of 4000 or more show the timeout text. For example, 3999
                    // shows "3999 ms", while 4000 and -1 show the localized timeout string.
                    val latencyDisplay = when {
                        updatedLatency < 4000 && updatedLatency != -1L -> "$updatedLatency ms"
                        else -> Strings.timeout(locale)
                    }
                        Text(
                        text = latencyDisplay,
                        modifier = Modifier.padding(end = (5 * scaleFactor).dp), // Scale padding right
                        color = if (isHealthy) Color.Unspecified else Color.Gray,
                        fontSize = (16 * scaleFactor).sp, // Scale font size
                        fontWeight = FontWeight.SemiBold,
                            fontFamily = getFontForLocale(locale) // Apply the appropriate font family here
                    )
                }
                    // Lock icon for nodes the user cannot use
                    if (!isHealthy) {
                        // Drawn only for unusable rows, together with the half-opacity row and the
                        // grey text above.
                        Icon(
                            painter = painterResource(Res.drawable.lock),
                            contentDescription = "Locked",
                            modifier = Modifier
                                .padding(end = (5 * scaleFactor).dp)
                                .size((16 * scaleFactor).dp), // Scale size
                            tint = Color.Gray // Grey color for locked state
                        )
                    }

                    // Status Icon
                    val statusIcon = when (status) {
                        "WARNING1" -> painterResource(Res.drawable.warning1)
                        "WARNING2" -> painterResource(Res.drawable.warning2)
                        "HEALTHY" -> painterResource(Res.drawable.healthy)
                        else -> null
                    }
                    // Only the three known status strings have an icon; any other status leaves no
                    // icon and no empty space in the row.
                    if (statusIcon != null) {
                        Icon(
                            painter = statusIcon,
                            contentDescription = "Status: ${status}",
                            modifier = Modifier
                                .padding(end = (5 * scaleFactor).dp)
                                .size((18 * scaleFactor).dp) // Scale size
                                .then(if (!isHealthy) Modifier.graphicsLayer(alpha = 0.5f) else Modifier),
                            tint = Color.Unspecified
                        )
                    }

                    // Favorite Icon
                    Icon(
                        painter = painterResource(if (optimisticFavoriteState) Res.drawable.favoriteFilled else Res.drawable.favoriteOutline),
                        contentDescription = "Toggle Favorite",
                        modifier = Modifier
                            .padding(end = (15.1f * scaleFactor).dp)
                            .size((18 * scaleFactor).dp) // Scale size
                            .graphicsLayer(scaleX = animatedScale, scaleY = animatedScale)
                            .then(if (!isHealthy) Modifier.graphicsLayer(alpha = 0.5f) else Modifier)
                            .clickable(enabled = isHealthy) {
                                // Animate bounce
                                bounce = true
                                // Update the favorite state locally
                                optimisticFavoriteState = !optimisticFavoriteState
                                // Trigger the toggle favorite action
                                scope.launch {
                                    // onFavoriteToggle runs in a coroutine, but only exceptions
                                    // thrown while it runs are caught. For example, a nodeId that
                                    // is not a number makes toLong in RegionSection throw, and the
                                    // heart goes back to the isFavorite value captured when the
                                    // row was composed.
                                    try {
                                        onFavoriteToggle()
                                    } catch (e: Exception) {
                                        // Roll back the optimistic update
                                        optimisticFavoriteState = isFavorite
                                    }
                                }
                            },
                        tint = if (optimisticFavoriteState) Color(0xFFFF0000) else Color.Gray
                    )
                }
            }
        }
    }
}
}

/**
 * Node Type View that displays a list of nodes grouped by regions.
 * Allows for region expansion, node selection, and displays node details.
 */
@Composable
fun NodeTypeView(
    isDarkTheme: Boolean,
    onProtocolSelected: (String, String, String) -> Unit,
    viewModel: NodeViewModel,
    searchQuery: String,
    latencyResults: Map<String, Long>,
    nodeType: String,
    userRole: String,
    userRegistrationDate: String,
    navController: NavController
) {
    // Collect state from the ViewModel
    val allNodes = viewModel.allNodes.collectAsState().value
    // Favorites are their own list. The FAVORITE tab and every row's heart state are built from
    // it, apart from allNodes.
    val favNodes = viewModel.favNodes.collectAsState().value
    val expandedNodes = viewModel.expandedNodes.collectAsState().value
    // The selected id is turned into a string so it can be compared with the string node ids built
    // in NodesList.
    val selectedNodeName = viewModel.selectedNodeId.collectAsState().value?.toString()

    // Local locale and scale factor
    val localeManager: LocaleManager = koinInject()
    val locale by localeManager.currentLocale.collectAsState()
    val scale = LocalScaleFactor.current

    // Filter nodes based on the selected type; any other type shows SVIP nodes
    val groupedNodes = when (nodeType) {
        "FAVORITE" -> favNodes
            .filter {
                 // Favorites are matched by their id field, the other tabs by nodeId. The search
                 // is case-insensitive and looks at the id and both region names, so a query in
                 // either language finds the same node whatever the current locale.
                 searchQuery.isEmpty() || it.id.toString().contains(searchQuery, true) ||
                        it.regionNameEn.contains(searchQuery, true) ||
                        it.regionNameCn.contains(searchQuery, true)
            }
            .filter {
                // Only these three statuses are listed; a node with any other status is hidden on
                // every tab, even if it matches the search.
                it.status in listOf("HEALTHY", "WARNING1", "WARNING2")
            }
            .groupBy { if (locale == "en") it.regionNameEn else it.regionNameCn }


        "FREE" -> allNodes
            .filter {
                // The FREE, VIP and fallback branches repeat the same three steps as FAVORITE: a
                // level filter, then the search filter, then the status filter.
                it.nodeLevel == "FREE"
            }
            .filter {
                // An empty query keeps every node, so the search filter only narrows the list when
                // text has been typed.
                searchQuery.isEmpty() || it.nodeId.toString().contains(searchQuery, true) ||
                        it.regionNameEn.contains(searchQuery, true) ||
                        it.regionNameCn.contains(searchQuery, true)
            }
            .filter {
                it.status in listOf("HEALTHY", "WARNING1", "WARNING2")
            }
            .groupBy { if (locale == "en") it.regionNameEn else it.regionNameCn }

        "VIP" -> allNodes
            .filter {
                it.nodeLevel == "VIP"
            }
            .filter {
                searchQuery.isEmpty() || it.nodeId.toString().contains(searchQuery, true) ||
                        it.regionNameEn.contains(searchQuery, true) ||
                        it.regionNameCn.contains(searchQuery, true)
            }
            .filter {
                it.status in listOf("HEALTHY", "WARNING1", "WARNING2")
            }
            .groupBy { if (locale == "en") it.regionNameEn else it.regionNameCn }

        else -> allNodes
            .filter {
                // Any nodeType other than FAVORITE, FREE or VIP, including an unknown one, ends up
                // in this branch and lists SVIP nodes.
                it.nodeLevel == "SVIP"
            }
            .filter {
                searchQuery.isEmpty() || it.nodeId.toString().contains(searchQuery, true) ||
                        it.regionNameEn.contains(searchQuery, true) ||
                        it.regionNameCn.contains(searchQuery, true)
            }
            .filter {
                it.status in listOf("HEALTHY", "WARNING1", "WARNING2")
            }
            .groupBy { if (locale == "en") it.regionNameEn else it.regionNameCn }
    }

    // State to manage the dialogs
    var showUpgradeDialog by remember { mutableStateOf(false) }
    // Both dialog flags live here so one dialog serves all rows. The rows only raise the flags
    // through callbacks passed down via RegionSection and NodesList.
    var showIncompatibleDialog by remember { mutableStateOf(false) }

    // Handle the UpgradeDialog visibility
    if (showUpgradeDialog) {
        // Dismissing only clears the flag. The poster action navigates to the "share" route and
        // leaves the flag as it is.
        UpgradeDialog(
            onDismissRequest = { showUpgradeDialog = false },
            isDarkTheme = isDarkTheme,
            onNavigateToPoster = {
                navController.navigate("share")
            }
        )
    }

    // This dialog is shown whenever its flag is set, and the flag is cleared on dismiss.
    if (showIncompatibleDialog) {
        IncompatibleNodeDialog(
            onDismissRequest = { showIncompatibleDialog = false },
            isDarkTheme = isDarkTheme
        )
    }

    // Initiate a refresh when the NodeTypeView is launched
    LaunchedEffect(Unit) {
        // Keyed on Unit, so the refresh runs once each time this view enters composition, not on
        // every recomposition or search change.
        viewModel.manualRefresh()
    }

    Surface(modifier = Modifier.fillMaxSize()) {
        // The bottom padding keeps the last region clear of whatever sits at the bottom of the
        // screen, and it scales with the same factor as the rows.
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally,
            contentPadding = PaddingValues(
                bottom = (25 * scale).dp // Scale navigation bar padding
            )
        ) {
            // groupBy keeps keys in the order each region first appears in the filtered list, so
            // regions are shown in the data's order, not sorted.
            val regions = groupedNodes.keys.toList()

            // The key is always present since regions comes from the same map; the empty fallback
            // only satisfies the nullable lookup.
            itemsIndexed(regions) { _, regionName ->
                val nodesInRegion = groupedNodes[regionName] ?: emptyList()

                // The dialog callbacks set only this view's flags, which makes the matching dialog
                // above appear on the next recomposition.
                RegionSection(
                    regionName = regionName,
                    regionNodes = nodesInRegion,
                    isDarkTheme = isDarkTheme,
                    expandedNodes = expandedNodes,
                    viewModel = viewModel,
                    selectedNode = selectedNodeName,
                    favNodes = favNodes,
                    latencyResults = latencyResults,
                    onProtocolSelected = onProtocolSelected,
                    nodeType = nodeType,
                    userRole = userRole,
                    userRegistrationDate = userRegistrationDate,
                    navController = navController,
                    onShowUpgradeDialog = {
                        showUpgradeDialog = true
                    },
                    onShowIncompatibleDialog = {
                        showIncompatibleDialog = true
                    }
                )
            }
        }
    }
}

/**
 * Turns a region's mixed list of AllNodes and FavNodes into NodeItem rows and resolves each row's
 * id, status, role, favorite flag, latency and usability.
 */
@Composable
fun NodesList(
    nodes: List<Any>,
    isDarkTheme: Boolean,
    selectedNode: String?,
    favNodes: List<FavNodes>,
    latencyResults: Map<String, Long>,
    onProtocolSelected: (String, String, String) -> Unit,
    onToggleFavorite: (String) -> Unit,
    onNodeClick: (String) -> Unit,
    userRole: String,
    userRegistrationDate: String,
    regionName: String,  // Pass the region name here to calculate which flag to display
    navController: NavController,
    onShowUpgradeDialog: () -> Unit,
    onShowIncompatibleDialog: () -> Unit
) {
    val localeManager: LocaleManager = koinInject()
    val locale by localeManager.currentLocale.collectAsState()

    val scaleFactor = LocalScaleFactor.current

    // This list sits inside the outer LazyColumn. Compose does not allow an unbounded height for a
    // nested list that scrolls the same way, so heightIn caps it at 500 dp times the scale factor,
    // and longer regions scroll inside that space.
    LazyColumn(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(max = (500 * scaleFactor).dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Items are addressed only by index, with no key, so row state kept with remember, such as
        // the local heart, depends on the nodeId key in NodeItem.
        items(nodes.size) { index ->
            val node = nodes[index]
            // An element is expected to be one of the two types. Anything else gives an empty id
            // and status and the "FAVORITE" role.
            val allNode = node as? AllNodes
            val favNode = node as? FavNodes
            // AllNodes exposes nodeId and FavNodes exposes id; both end up as the same string
            // form, which is used to look up latency and favorites.
            val nodeId = allNode?.nodeId?.toString() ?: favNode?.id?.toString() ?: ""
            val status = allNode?.status ?: favNode?.status ?: ""
            // Favorites have no level here, so they get the role "FAVORITE". That role hides the
            // badge and, in isHealthy below, makes every favorite row usable whatever the user's
            // role.
            val nodeRole = allNode?.nodeLevel ?: "FAVORITE"
            // nodeName follows the locale like the grouping in NodeTypeView, but the row passes it
            // on without drawing it.
            val nodeName = if (locale == "en") {
                allNode?.regionNameEn ?: favNode?.regionNameEn ?: ""
            } else {
                allNode?.regionNameCn ?: favNode?.regionNameCn ?: ""
            }

            // For example, a FREE user seeing a VIP node from allNodes gets isHealthy false,
            // because isNodeClickable("FREE", "VIP", …) is false, so the row is dimmed and locked.
            NodeItem(
                nodeId = nodeId,
                status = status,
                isDarkTheme = isDarkTheme,
                isExpanded = selectedNode == nodeId,
                isFavorite = favNodes.any { it.id.toString() == nodeId },
                latencyMs = latencyResults[nodeId],
                isHealthy = nodeRole == "FAVORITE" || isNodeClickable(userRole, nodeRole, userRegistrationDate),
                nodeRole = nodeRole,
                onNodeClick = { onNodeClick(nodeId) },
                onFavoriteToggle = { onToggleFavorite(nodeId) },
                regionName = regionName,
                nodeName = nodeName,
                howLongAgo = null,
                navController = navController,
                userRole = userRole,
                onShowUpgradeDialog = onShowUpgradeDialog,
                onShowIncompatibleDialog = onShowIncompatibleDialog
            )
        }
    }
}


/**
 * Composable to display the region header with an expandable/collapsible icon.
 */
@Composable
fun RegionHeader(
    regionName: String,
    isExpanded: Boolean,
    onToggleExpand: () -> Unit
) {
    // The locale is read only to choose the font; the region name is shown exactly as it was
    // grouped.
    val localeManager: LocaleManager = koinInject()
    val locale by localeManager.currentLocale.collectAsState()

    val scaleFactor = LocalScaleFactor.current

    // Calculate the region icon using renderRegionFlagsInNodeTypeView
    val regionIcon = painterResource(renderRegionFlagsInNodeSystem(regionName))

    // The whole 70 dp header toggles expansion. The expanded state is not held here but comes from
    // the caller's isExpanded.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height((70 * scaleFactor).dp)
            .clickable { onToggleExpand() },
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = regionIcon,
            contentDescription = "Expand Region",
            modifier = Modifier
                .padding(start = (20 * scaleFactor).dp)
                .shadow(8.dp, CircleShape)
                .size((28 * scaleFactor).dp)
                .width((8 * scaleFactor).dp),
            tint = Color.Unspecified // Keep the icon colors
        )

        Text(
            text = regionName,
            modifier = Modifier
                .weight(1f)
                .padding(
                    start = (10 * scaleFactor).dp,
                    top = (8 * scaleFactor).dp,
                    bottom = (8 * scaleFactor).dp
                ),
            color = Color(0xFFFF6F00), // Orange text color for the region name
            fontSize = (18 * scaleFactor).sp,
            fontWeight = FontWeight.Normal,
            fontFamily = getFontForLocale(locale) // Apply the appropriate font family here
        )

        // The arrow is the only visible sign of the current state; it swaps between the two
        // drawables as the view model's expanded set changes.
        Icon(
            painter = painterResource(if (isExpanded) Res.drawable.expanded else Res.drawable.collapsed),
            contentDescription = "Expand Region",
            modifier = Modifier
                .padding(end = (20 * scaleFactor).dp)
                .size((24 * scaleFactor).dp),
            tint = Color(0xFFFF6F00)
        )
    }
}

/**
 * Composable to display a region section with its nodes.
 */
@Composable
fun RegionSection(
    regionName: String,
    regionNodes: List<Any>,
    isDarkTheme: Boolean,
    expandedNodes: Set<String>,
    viewModel: NodeViewModel,
    selectedNode: String?,
    favNodes: List<FavNodes>,
    latencyResults: Map<String, Long>,
    onProtocolSelected: (String, String, String) -> Unit,
    nodeType: String,
    userRole: String,
    userRegistrationDate: String,
    navController: NavController,
    onShowUpgradeDialog: () -> Unit,
    onShowIncompatibleDialog: () -> Unit
) {
    // Expansion is tracked by region name in the view model, so a region stays open or closed when
    // the list is rebuilt, such as after a search or refresh.
    Column(modifier = Modifier.fillMaxWidth()) {
        // Region names are the locale-specific group keys, so a region opened under one language
        // is not found in the set after the language changes unless both names are the same.
        val isExpanded = expandedNodes.contains(regionName)

        RegionHeader(
            regionName = regionName,
            isExpanded = isExpanded,
            onToggleExpand = {
                viewModel.toggleExpand(regionName)
            }
        )

        // NodesList is only composed while the region is expanded, so collapsed regions build no
        // rows.
        if (expandedNodes.contains(regionName)) {
            NodesList(
                nodes = regionNodes,
                isDarkTheme = isDarkTheme,
                selectedNode = selectedNode,
                favNodes = favNodes,
                latencyResults = latencyResults,
                onProtocolSelected = onProtocolSelected,
                onToggleFavorite = { nodeId ->
                    if (nodeType == "FAVORITE") {
                        // On the favorites tab every listed node is already a favorite, so a heart
                        // tap always removes it.
                        viewModel.removeFavoriteNode(nodeId.toLong())
                    }
                    else {
                        // On the other tabs the current favorites list decides the action: already
                        // a favorite removes it, otherwise toggleNodeFavorite adds it. nodeId must
                        // be numeric here, because toLong throws for any other string.
                        if (favNodes.any { it.id.toString() == nodeId }) {
                            viewModel.removeFavoriteNode(nodeId.toLong())
                        }
                        else {
                            // Only reached for nodes that are not in favNodes at this moment.
                            viewModel.toggleNodeFavorite(nodeId.toLong())
                        }
                    }
                },
                onNodeClick = { nodeId ->
                    viewModel.selectNode(nodeId.toLong())
                },
                userRole = userRole,
                userRegistrationDate = userRegistrationDate,
                regionName = regionName,
                navController = navController,
                onShowUpgradeDialog = onShowUpgradeDialog,
                onShowIncompatibleDialog = onShowIncompatibleDialog
            )
        }
    }
}

/**
 * Determines whether a node click should navigate based on user and node roles.
 */
fun isNodeClickable(
    userRole: String,
    nodeRole: String,
    userRegistrationDate: String
): Boolean {
    // Usability depends only on the two roles. VIP users may use VIP nodes only, SVIP users VIP
    // and SVIP nodes, and FREE or any other role only FREE nodes. For example, ("SVIP", "FREE")
    // gives false and ("SVIP", "VIP") gives true.
    return when (userRole) {
        "VIP" -> nodeRole == "VIP"
        "SVIP" -> nodeRole == "VIP" || nodeRole == "SVIP"
        "FREE" -> nodeRole == "FREE"
        else -> nodeRole == "FREE"
    }
}

/**
 * Returns -1 unchanged and any latency of 4000 or more unchanged. Below 4000 it moves the value by
 * 1 to 5 ms in a direction drawn from a generator seeded with the node id, so one node always gets
 * the same shift.
 */
fun updatingLatency(latency: Long, nodeId: String): Long {
    // Both the result and the callers use -1 as the marker for a failed measurement, and that
    // value passes through untouched.
    var updatedLatency = latency
    // Only valid latencies below 4000 ms get adjusted
    if (updatedLatency != -1L && (latency < 4000)) {
        // Adjust latency by 1 to 5 ms
        val random = Random(nodeId.hashCode().toLong()) // Seed based on node ID for consistency
        // The upper bound of nextLong is exclusive, so the adjustment is 1, 2, 3, 4 or 5 ms.
        val adjustment = random.nextLong(1, 6)
        // The sign comes from the same seeded generator. For example, a node whose seed draws 3
        // and then true turns 120 into 117 every time.
        updatedLatency += if (random.nextBoolean()) -adjustment else adjustment
        // Small values can cross zero: 3 with a drawn -5 becomes -2 and is raised to 0, so a
        // result of 0 shows as "0 ms" rather than as the -1 timeout marker.
        updatedLatency = maxOf(
            updatedLatency,
            0
        ) // Ensure latency doesn't go negative
    } else {
        // Both sides of this branch give back the input, so for -1 or for 4000 and above the
        // result equals the input.
        updatedLatency = if (latency != -1L) {
            latency
        } else {
            -1L
        }
    }
    // Since latencies of 4000 and above are returned unchanged, a value that NodeItem treats as a
    // timeout stays a timeout after this call.
    return updatedLatency
}
