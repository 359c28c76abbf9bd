/*
 * Renders one chat message row inside a lazy list. It picks the message at `index` from `items`
 * and hands it to `AIMessageItem`. Along with it go the theme, scale, locale, both view models,
 * the node list with latencies, the connection state, the chat and user data, a coroutine scope,
 * the navigation controller and the full-screen image callback. It adds no state or logic of its
 * own.
 */
package com.ixnebex.huozhongvpn.ui.AI

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.ImageBitmap
import androidx.navigation.NavController
import com.ixnebex.huozhongvpn.Network.AIChatMessage
import com.ixnebex.huozhongvpn.Network.AllNodes
import com.ixnebex.huozhongvpn.ViewModels.AIViewModel
import com.ixnebex.huozhongvpn.ViewModels.HomeViewModel
import com.ixnebex.huozhongvpn.ui.Home.ConnectionState
import kotlinx.coroutines.CoroutineScope

/**
 * The `LazyItemScope` receiver means this can only be called from a lazy list item block. `index`
 * must lie within `items`, or `items[index]` throws.
 */
@Composable
private fun LazyItemScope.AIMessageListItem(
    index: Int,
    items: List<AIChatMessage>,
    isDarkTheme: Boolean,
    scale: Float,
    currentLocale: String,
    aiViewModel: AIViewModel,
    allNodes: List<AllNodes>,
    latencyResults: Map<String, Long>,
    isPingingNodes: Boolean,
    hasProbeAttempted: Boolean,
    selectedNodeId: Long?,
    connectionState: ConnectionState,
    isLoggedIn: Boolean,
    currentChatId: Int?,
    userRole: String?,
    coroutineScope: CoroutineScope,
    homeViewModel: HomeViewModel,
    navController: NavController,
    onImageFullScreen: (ImageBitmap) -> Unit
) {
    // The full-screen callback is forwarded unchanged, so a tapped image reaches the caller's
    // `onImageFullScreen`.
    AIMessageItem(
        message = items[index],
        isDark = isDarkTheme,
        scale = scale,
        currentLocale = currentLocale,
        aiViewModel = aiViewModel,
        allNodes = allNodes,
        latencyResults = latencyResults,
        isNodeSelectable = isPingingNodes,
        isPremiumUser = hasProbeAttempted,
        selectedNodeId = selectedNodeId,
        anyVpnConnectionState = connectionState,
        isLoadingMain = isLoggedIn,
        userId = currentChatId,
        userRole = userRole,
        coroutineScope = coroutineScope,
        homeViewModel = homeViewModel,
        navController = navController,
        onImageFullScreenChange = onImageFullScreen
    )
}
