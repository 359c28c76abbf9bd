/*
 * Holds a fixed set of FAQ screen state, callbacks and data given at construction, and draws them
 * as one full-size background surface. When it is composed, every held value is passed unchanged
 * to FAQScreenContent, which does the actual layout. The state holders are passed as objects
 * rather than as their current values, so the child can read and write them itself. Plain values
 * such as filteredFAQ, categories and isDarkTheme are fixed for the life of an instance, so
 * showing new ones needs a new instance.
 */
package com.ixnebex.huozhongvpn.ui.FAQ

import androidx.compose.material.pullrefresh.PullRefreshState

import kotlin.Function0

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.DrawerState
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.unit.Dp

import com.ixnebex.huozhongvpn.Network.AllFAQ
import com.ixnebex.huozhongvpn.ViewModels.FAQViewModel

import kotlinx.coroutines.CoroutineScope

// Scaffold 内容：铺满的背景 Surface，内部承载 FAQ 页面主体
internal class FAQScreenScaffoldContent(
    private val scale: Float,
    private val statusBarHeight: Dp,
    private val isWideScreen: Boolean,
    private val pullRefreshState: PullRefreshState,
    private val coroutineScope: CoroutineScope,
    private val isRefreshing: MutableState<Boolean>,
    private val onRefresh: Function0<Unit>,
    private val drawerState: DrawerState,
    private val currentLocale: State<String>,
    private val dragTriggered: MutableState<Boolean>,
    private val isLoading: State<Boolean>,
    private val alpha: State<Float>,
    private val categories: List<String>,
    private val isDarkTheme: Boolean,
    private val keyboardController: SoftwareKeyboardController?,
    private val filteredFAQ: List<AllFAQ>,
    private val faqViewModel: FAQViewModel,
    private val selectedCategoryIndex: MutableState<Int>,
    private val searchQuery: MutableState<String>,
    private val expandedIndices: MutableState<Set<Int>>
) {
    /**
     * As an operator invoke that takes PaddingValues, an instance can be called like a function
     * wherever a composable taking padding is expected. A new field must also be added to the
     * forwarding call below, because FAQScreenContent gets nothing except what is listed there.
     */
    @Composable
    operator fun invoke(it: PaddingValues) {
        // fillMaxSize comes before background, so the fixed colour covers the whole available
        // area. The content lambda forwards all twenty fields by name.
        Surface(
            modifier = Modifier.fillMaxSize().background(Color(0xFFFAF8F5)),
            content = {
                FAQScreenContent(
                    scale = scale,
                    statusBarHeight = statusBarHeight,
                    isWideScreen = isWideScreen,
                    pullRefreshState = pullRefreshState,
                    coroutineScope = coroutineScope,
                    isRefreshing = isRefreshing,
                    onRefresh = onRefresh,
                    drawerState = drawerState,
                    currentLocale = currentLocale,
                    dragTriggered = dragTriggered,
                    isLoading = isLoading,
                    alpha = alpha,
                    categories = categories,
                    isDarkTheme = isDarkTheme,
                    keyboardController = keyboardController,
                    filteredFAQ = filteredFAQ,
                    faqViewModel = faqViewModel,
                    selectedCategoryIndex = selectedCategoryIndex,
                    searchQuery = searchQuery,
                    expandedIndices = expandedIndices
                )
            }
        )
    }
}
