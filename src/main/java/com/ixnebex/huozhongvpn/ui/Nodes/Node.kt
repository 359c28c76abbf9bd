/*
 * Shows the node-list screen as a tab pager whose tabs depend on the user's role and on whether
 * any favourite nodes exist. Until a role has been loaded it shows only a skeleton, while a
 * background loop asks both view models to reload every five seconds. Once the role is known it
 * picks a starting tab, then an effect watches role, favourite count and the tab list and moves
 * the pager when favourites are added or removed or the role changes. The remembered previous-role
 * and previous-count values carry state from one run of that effect to the next. Everything the
 * list needs is then handed to NodeContent.
 */
package com.ixnebex.huozhongvpn.ui.Nodes

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.navigation.NavController
import com.ixnebex.huozhongvpn.ViewModels.NodeViewModel
import com.ixnebex.huozhongvpn.ViewModels.UserViewModel
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import io.github.aakira.napier.Napier
import kotlinx.coroutines.delay
import org.koin.compose.currentKoinScope

/**
 * Reads the view models' flows as Compose state, so any new emission recomposes this screen and
 * recomputes the tab list, readiness and pager target.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun Node(
    onProtocolSelected: ProtocolSelectedCallback,
    isVisible: Boolean,
    nodeViewModel: NodeViewModel,
    userViewModel: UserViewModel,
    navController: NavController,
) {
    // Get LocaleManager from Koin
    val scope = currentKoinScope()
    // Keyed on the Koin scope, so LocaleManager is looked up once per scope rather than on every
    // recomposition.
    val localeManager = remember(scope) { scope.get<LocaleManager>() }

    val currentLocale = localeManager.currentLocale.collectAsState()

    /* hold current search query*/
    val query = remember { mutableStateOf("") }
    // Reading .value here takes the current list for this composition; a later emission triggers
    // recomposition, which reads it again.
    val allNodes = nodeViewModel.allNodes.collectAsState().value
    val userData = userViewModel.userData.collectAsState()
    val userRole = userViewModel.userRole.collectAsState()
    val scale = LocalScaleFactor.current
    val favNodes = nodeViewModel.favNodes.collectAsState().value
    
    // 每5秒检查一次数据，直到角色信息准备好
    LaunchedEffect(Unit) {
        // The first check waits five seconds, then the loop reloads nodes and role every five
        // seconds until a role arrives; the effect is cancelled when the composable leaves
        // composition.
        delay(5000)
        while (userRole.value == null) {
            nodeViewModel.refreshAllNodes()
            userViewModel.getUserRole()
            Napier.i("NodeTabLayout - Getting Nodes and User Role")
            delay(5000)
        }
    }

    val coroutineScope = rememberCoroutineScope()


    // 根据用户角色确定可见的标签页
    val visibleTabs = remember(userRole.value, favNodes.size) {
        // Keyed on favNodes.size rather than the list itself, because the tabs depend only on
        // whether favourites exist; for example, role "FREE" with favourites gives [Favorites,
        // Nodes, VIPNodes, SVIPNodes].
        getVisibleTabs(userRole.value, favNodes.isNotEmpty())
    }
    
    // ✅ 数据准备完成标志：用户角色已加载且对应的标签页可用
    val isDataReady = remember(userRole.value, favNodes.size, visibleTabs) {
        // getVisibleTabs returns at least two tabs for every role and puts Favorites first
        // whenever favourites exist, so each branch below is true as soon as the role is non-null.
        if (userRole.value == null) return@remember false

        when {
            userRole.value == "SVIP" && favNodes.isNotEmpty() -> visibleTabs.contains(Tabs.Favorites)
            userRole.value == "SVIP" && favNodes.isEmpty() -> visibleTabs.contains(Tabs.SVIPNodes)
            else -> visibleTabs.isNotEmpty()
        }
    }

    // 数据未准备好时显示骨架加载界面
    if (!isDataReady) {
        Surface(Modifier.fillMaxSize()) {
            Column(Modifier.fillMaxSize()) {
                NodeSkeletonLoading(scale)
            }
        }
        // Returning here means the pager state below is first created only after the role is
        // known, so initialPage is computed from loaded data.
        return
    }

    // 初始化 PagerState，根据SVIP收藏节点优先显示策略设置初始页面
    val initialPage = remember(userRole.value, favNodes.size, visibleTabs) {
        if (visibleTabs.isEmpty()) return@remember 0
        
        when {
            // SVIP用户且有收藏节点：默认显示收藏节点
            userRole.value == "SVIP" && favNodes.isNotEmpty() -> {
                // For SVIP with favourites the tabs are [Favorites, VIPNodes, SVIPNodes], which
                // gives page 0.
                val favIndex = visibleTabs.indexOf(Tabs.Favorites)
                if (favIndex >= 0) favIndex else {
                    // 如果没有收藏标签页，显示SVIP标签页
                    val svipIndex = visibleTabs.indexOf(Tabs.SVIPNodes)
                    if (svipIndex >= 0) svipIndex else 0
                }
            }
            // SVIP用户但无收藏节点：默认显示SVIP按钮
            userRole.value == "SVIP" && favNodes.isEmpty() -> {
                // For SVIP without favourites the tabs are [VIPNodes, SVIPNodes], which gives page
                // 1.
                val svipIndex = visibleTabs.indexOf(Tabs.SVIPNodes)
                if (svipIndex >= 0) svipIndex else 0
            }
            // 其他用户：显示第一个页面
            else -> 0
        }
    }
    
    // initialPage is used only when this state is first created; later moves come from the effect
    // below, and pageCount never drops below 1.
    val pagerState = rememberPagerState(
        initialPage = initialPage,
        initialPageOffsetFraction = 0f,
        pageCount = { maxOf(visibleTabs.size, 1) }
    )

    // Clamped because currentPage can point past the end for a moment when the Favorites tab
    // disappears and the list shrinks by one.
    val selectedTabIndex = if (visibleTabs.isEmpty()) -1 else pagerState.currentPage.coerceIn(0, visibleTabs.size - 1)
    
    // 当角色信息更新或收藏状态变化时，确保分页器正确显示
    var previousFavCount by remember { mutableStateOf(favNodes.size) }
    var wasOnFavoritesTab by remember { mutableStateOf(false) }
    // These remembered values outlive each run of the effect below; previousUserRole starts null,
    // so the first run only switches tabs if the favourite count already differs.
    var previousUserRole by remember { mutableStateOf<String?>(null) }
    

    
    // Restarts whenever role, favourite count or tab list changes, and cancels any scroll still
    // running from the previous run.
    LaunchedEffect(userRole.value, favNodes.size, visibleTabs) {
        if (visibleTabs.isEmpty()) return@LaunchedEffect
        
        val currentTabIndex = pagerState.currentPage.coerceIn(0, visibleTabs.size - 1)
        
        // 记录当前是否在收藏标签页
        wasOnFavoritesTab = visibleTabs[currentTabIndex] == Tabs.Favorites
        
        // 已记录过角色信息或收藏节点数量发生变化时
        if (previousUserRole != null || previousFavCount != favNodes.size) {
            // 收藏节点数量增加且存在收藏标签页时，自动切换到收藏标签页
            // 注意：只有在收藏节点数量增加时才自动切换，避免取消收藏时跳转
            val shouldSwitchToFavorites = favNodes.size > previousFavCount && 
                                         visibleTabs.contains(Tabs.Favorites)
            
            // 如果用户取消收藏了所有节点，切换到相应的VIP标签
            val shouldSwitchToVip = favNodes.isEmpty() && wasOnFavoritesTab && previousFavCount > 0
            
            // 如果用户角色发生变化且是SVIP，自动切换到相应的标签
            val shouldSwitchForRoleChange = userRole.value == "SVIP" && previousUserRole != "SVIP"
            
            // 如果用户角色从SVIP变为非SVIP，切换到合适的标签
            val shouldSwitchFromSvip = previousUserRole == "SVIP" && userRole.value != "SVIP"
            

            
            // Checked in order, so a rise in favourites takes priority over the role-change cases,
            // and with none of them the current tab is kept.
            val targetTabIndex = when {
                shouldSwitchToFavorites -> visibleTabs.indexOf(Tabs.Favorites)
                shouldSwitchToVip -> {
                    // 根据用户角色选择合适的VIP标签
                    when (userRole.value) {
                        "SVIP" -> visibleTabs.indexOf(Tabs.VIPNodes)
                        "VIP" -> visibleTabs.indexOf(Tabs.VIPNodes)
                        "BASE" -> visibleTabs.indexOf(Tabs.VIPNodes)
                        "FREE" -> visibleTabs.indexOf(Tabs.Nodes)
                        else -> visibleTabs.indexOf(Tabs.Nodes)
                    }.takeIf { it >= 0 } ?: 0
                }
                shouldSwitchForRoleChange -> {
                    // 当角色变为SVIP时，优先选择Favorites标签页（如果有收藏节点），否则选择SVIPNodes标签页
                    if (favNodes.isNotEmpty() && visibleTabs.contains(Tabs.Favorites)) {
                        visibleTabs.indexOf(Tabs.Favorites)
                    } else {
                        // If indexOf finds no SVIPNodes tab, it returns -1, and that falls back to
                        // the first tab.
                        visibleTabs.indexOf(Tabs.SVIPNodes).takeIf { it >= 0 } ?: 0
                    }
                }
                shouldSwitchFromSvip -> {
                    // 当角色从SVIP变为非SVIP时，切换到第一个标签页
                    0
                }
                else -> {
                    // 保持在当前标签页，但确保索引在有效范围内
                    if (currentTabIndex >= visibleTabs.size) {
                        visibleTabs.size - 1
                    } else {
                        currentTabIndex
                    }
                }
            }
            
            // Skips the scroll when the pager is already on the target, or when indexOf returned
            // -1 because the tab is missing.
            if (targetTabIndex != currentTabIndex && targetTabIndex < visibleTabs.size && targetTabIndex >= 0) {
                // 当收藏状态变化时使用平滑动画，其他情况直接跳转
                val useAnimation = favNodes.size != previousFavCount
                // Animates only when the favourite count changed; role changes jump straight to
                // the page.
                if (useAnimation) {
                    pagerState.animateScrollToPage(targetTabIndex)
                } else {
                    if (userRole.value != previousUserRole) {
                        pagerState.scrollToPage(targetTabIndex)
                    } else {
                        pagerState.scrollToPage(targetTabIndex)
                    }
                }
            }
        }
        
        // 更新记录的值
        previousFavCount = favNodes.size
        // Stored at the end so the next run compares against this run's values; the early return
        // on an empty tab list leaves them unchanged.
        previousUserRole = userRole.value
    }
    
    val latencyResults = nodeViewModel.latencyResults.collectAsState()
    // A flag owned by this screen and passed down as state, so NodeContent can read and change it
    // across recompositions.
    val simpleLatencyMarker = remember { mutableStateOf(false) }
    
    // 获取刷新状态
    val isRefreshing = nodeViewModel.isRefreshing.collectAsState()

    val keyboardController = LocalSoftwareKeyboardController.current

    Surface(Modifier.fillMaxSize()) {
        // NodeContent receives state objects rather than their values, so it reads the latest
        // ones; what it returns is invoked at once inside the Surface.
        NodeContent(
            scale,
            visibleTabs,
            pagerState,
            selectedTabIndex,
            keyboardController,
            coroutineScope,
            allNodes,
            nodeViewModel,
            query,
            currentLocale,
            isRefreshing,
            simpleLatencyMarker,
            isVisible,
            onProtocolSelected,
            navController,
            latencyResults,
            userRole,
            userData
        )()
    }
}

// 根据用户角色和是否有收藏节点确定可见的标签页
private fun getVisibleTabs(userRole: String?, hasFavorites: Boolean): List<Tabs> {
    // A null or unrecognised role gets the same tabs as FREE; Favorites is always put first, so
    // its index is 0 whenever it is present.
    val tabs = when (userRole) {
        "VIP" -> listOf(Tabs.VIPNodes, Tabs.SVIPNodes)
        "BASE" -> listOf(Tabs.VIPNodes, Tabs.SVIPNodes)
        "FREE" -> listOf(Tabs.Nodes, Tabs.VIPNodes, Tabs.SVIPNodes)
        "SVIP" -> listOf(Tabs.VIPNodes, Tabs.SVIPNodes)
        else -> listOf(Tabs.Nodes, Tabs.VIPNodes, Tabs.SVIPNodes)
    }
    return if (hasFavorites) listOf(Tabs.Favorites) + tabs else tabs
}
