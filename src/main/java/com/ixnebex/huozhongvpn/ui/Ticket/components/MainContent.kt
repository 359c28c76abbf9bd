/*
 * Builds the ticket screen: a full-size surface that measures its width and then lays out a back
 * top bar, an optional filter row and the ticket list, with an empty-state layer underneath. The
 * ticket lists, filter, page numbers and loading flags come in from the caller. Refresh, filter
 * changes and paging go back to TicketViewModel. Local flags (isLoadingMore, dragTriggered,
 * lastIsWideScreen) live here and are handed to child composables both as values and as remembered
 * setter lambdas, so each child reads and writes the same state.
 */
package com.ixnebex.huozhongvpn.ui.Ticket.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import com.ixnebex.huozhongvpn.Network.Ticket
import com.ixnebex.huozhongvpn.ViewModels.TicketViewModel
import com.ixnebex.huozhongvpn.ui.Ticket.TicketFilter
import com.ixnebex.huozhongvpn.ui.TopBarBack
import com.ixnebex.huozhongvpn.ui.theme.Strings

import androidx.compose.material.pullrefresh.rememberPullRefreshState

import io.github.aakira.napier.Napier

/**
 * currentPage and totalPages are passed unchanged to the pagination effect, the resize effect and
 * the list, and no paging arithmetic happens here.
 */
@Composable
fun MainContent(
    navController: NavController,
    viewModel: TicketViewModel,
    isDarkTheme: Boolean,
    scale: Float,
    currentLocale: String,
    selectedFilter: TicketFilter,
    currentPage: Int,
    totalPages: Int,
    filteredTickets: List<Ticket>,
    allTickets: List<Ticket>,
    isLoading: Boolean,
    isRefreshing: Boolean,
    onDeleteClick: (Ticket) -> Unit,
) {
    // A single list state is shared by the pagination effect, the resize effect and
    // ContentSection, so all three see the same scroll position.
    val listState = rememberLazyListState()

    // 用于防止重复加载的锁
    var isLoadingMore by remember { mutableStateOf(false) }

    // 拖拽是否已触发
    var dragTriggered by remember { mutableStateOf(false) }
    // 防止重复执行返回
    var hasNavigatedBack by remember { mutableStateOf(false) }

    // 下拉刷新逻辑封装
    val onRefresh = remember(viewModel) {
        {
            // The refresh lambda is remembered with viewModel as its key, so recompositions reuse
            // the same instance unless the view model changes. The pull-refresh state, the
            // empty-state layer and the list all share it.
            Napier.i("OnRefresh")
            viewModel.refreshData()
        }
    }

    // The refreshing flag comes from the caller, so the indicator stays visible until the caller
    // reports that the refresh has finished.
    val pullRefreshState = rememberPullRefreshState(
        isRefreshing,
        onRefresh
    )

    Surface(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
    ) {
        BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
            // Widths strictly above 900 dp count as wide. For example, 1000 dp gives true, while
            // exactly 900 dp gives false.
            val isWideScreen = maxWidth > 900.dp
            // Starts as null, so the first composition has no earlier width class to compare
            // against. The resize effect gets this value together with its setter.
            var lastIsWideScreen by remember { mutableStateOf<Boolean?>(null) }

            // 分页加载
            HandlePaginationEffects(
                listState,
                isWideScreen,
                isLoadingMore,
                currentPage,
                totalPages,
                viewModel,
                remember { { value: Boolean -> isLoadingMore = value } }
            )

            // 窗口尺寸变化处理
            HandleScreenSizeEffects(
                isWideScreen,
                lastIsWideScreen,
                remember { { value: Boolean -> lastIsWideScreen = value } },
                currentPage,
                viewModel,
                listState
            )

            // 空状态/加载状态层
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                // The empty layer appears only once loading is done and the filtered list is
                // empty. If tickets exist but none match the current filter, it still shows, while
                // the filter row above stays visible.
                if (!isLoading && filteredTickets.isEmpty()) {
                    EmptyOrLoadingContent(
                        false,
                        isDarkTheme,
                        scale,
                        currentLocale,
                        pullRefreshState,
                        remember { { value: Boolean -> dragTriggered = value } },
                        dragTriggered,
                        onRefresh,
                        isRefreshing
                    )
                }
            }

            // The Column is drawn after the empty-state Box in the same container, so it is
            // painted on top of that layer. It stacks the top bar, filter row and list from the
            // top-left corner.
            Column(
                modifier = Modifier
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // 导航控制
                val navBack = remember(navController) {
                    {
                        if (!hasNavigatedBack) {
                            navController.popBackStack()
                            hasNavigatedBack = true
                        }
                    }
                }
                // 顶栏内容
                TopBarBack(navController, isDarkTheme, currentLocale, Strings.ticket(currentLocale))
                // 过滤器区域
                if (!isLoading && allTickets.isNotEmpty()) {
                    // Hidden while loading and whenever there are no tickets at all.
                    FilterSection(
                        selectedFilter = selectedFilter,
                        onFilterChange = remember(viewModel) { { filter -> viewModel.updateSelectedFilter(com.ixnebex.huozhongvpn.ui.Ticket.TicketListComponents.TicketFilter.valueOf(filter.name)) } },
                        isDarkTheme = isDarkTheme,
                        scale = scale,
                        currentLocale = currentLocale,
                        tickets = allTickets
                    )
                }

                // 列表内容区
                ContentSection(
                    filteredTickets, isLoading, isRefreshing, pullRefreshState,
                    listState, isDarkTheme, scale, currentLocale, isWideScreen,
                    currentPage, totalPages, dragTriggered, remember { { value: Boolean -> dragTriggered = value } },
                    onRefresh,
                    viewModel, navController, onDeleteClick
                )
            }
        }
    }
}
