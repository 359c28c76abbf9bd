/*
 * Builds the ticket-list screen body. It draws a back-button header, then a filter bar or its
 * skeleton, then either an empty state or the ticket content. The composable holds a few pieces of
 * UI state (list scroll position, a loading-more flag, a manual-refresh flag, a navigation guard)
 * and passes them, with their setters as lambdas, to child composables and effect helpers. The
 * ticket data, loading and refreshing flags and paging numbers all come from the caller. Filter
 * changes and refreshes go back through the view model rather than being kept here.
 */
package com.ixnebex.huozhongvpn.ui.Ticket.TicketListComponents

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.ixnebex.huozhongvpn.Network.CreateTicketResponse
import com.ixnebex.huozhongvpn.ViewModels.TicketListViewModel
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import com.ixnebex.huozhongvpn.ui.LocalResponsiveDimensions
import com.ixnebex.huozhongvpn.ui.ResponsiveUIProvider
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import kotlinx.coroutines.Job

/**
 * Stateless about the ticket data itself: what is shown depends on loading, allTickets and
 * filteredTickets, so the caller must recompose it whenever the view model's lists or flags
 * change.
 */
@Composable
fun MainContent(
    navController: NavController,
    ticketListViewModel: TicketListViewModel,
    dark: Boolean,
    scale: Float,
    currentLocale: String,
    selectedFilter: TicketFilter,
    page: Int,
    pageSize: Int,
    filteredTickets: List<CreateTicketResponse>,
    allTickets: List<CreateTicketResponse>,
    loading: Boolean,
    refreshing: Boolean,
    onDeleteClick: (CreateTicketResponse) -> Unit
){
    // One scroll state shared by the pagination effect, the screen-size effect and ContentSection,
    // so all three see and move the same list position.
    val scroller = rememberLazyListState()
    // True while a further page is being fetched; HandlePaginationEffects reads it and sets it
    // through onLoadingMoreChange.
    val pager = remember { mutableStateOf(false) }
    // Tracks whether a refresh was started by the user's drag; it is passed to both
    // EmptyOrLoadingContent and ContentSection with a setter, so whichever one is on screen owns
    // it.
    val manualRefresh = remember { mutableStateOf(false) }
    // Set once the back button has been handled, so repeated taps before the screen leaves do not
    // pop the back stack more than once.
    val rendering = remember { mutableStateOf(false) }
    // Holds an optional coroutine Job that the back button cancels before navigating away; null
    // means there is nothing to cancel.
    val scope = remember { mutableStateOf<Job?>(null) }

    // Remembered with the view model as key, so the same lambda instance survives recompositions
    // and is only rebuilt if a different view model is passed in.
    val refreshHandler: () -> Unit = remember(ticketListViewModel) {
        {
            ticketListViewModel.refreshData()
        }
    }

    // Pull-to-refresh state driven by the caller's refreshing flag; a completed pull calls
    // refreshHandler, which asks the view model to reload.
    val state = rememberPullRefreshState(
        refreshing = refreshing,
        onRefresh = refreshHandler
    )

    // Supplies the responsive dimensions read through LocalResponsiveDimensions below, scaled by
    // the same factor used for the header sizes.
    ResponsiveUIProvider(scaleFactor = scale) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    if (dark) Color(0xFF24201B) else Color(0xFFF5F5F5)
                )
        ) {
            BoxWithConstraints(
                modifier = Modifier.fillMaxSize()
            ) {
                // Wide layout starts above 900dp of available width, for example a 1000dp tablet
                // landscape width counts as wide, while 900dp exactly does not.
                val wide = maxWidth > 900.dp
                // Last seen wide/narrow value; null means no size has been recorded yet, which
                // lets HandleScreenSizeEffects tell a first measurement apart from a real layout
                // switch.
                val wideRef = remember { mutableStateOf<Boolean?>(null) }

                // 槽位 1: 分页加载
                HandlePaginationEffects(
                    listState = scroller,
                    isWideScreen = wide,
                    isLoadingMore = pager.value,
                    currentPage = page,
                    totalPages = pageSize,
                    ticketListViewModel = ticketListViewModel,
                    onLoadingMoreChange = { pager.value = it }
                )

                // 槽位 2: 屏幕尺寸监听
                HandleScreenSizeEffects(
                    isWideScreen = wide,
                    previousIsWideScreen = wideRef.value,
                    onPreviousScreenSizeChange = { wideRef.value = it },
                    currentPage = page,
                    ticketListViewModel = ticketListViewModel,
                    listState = scroller
                )
                
                // Read inside ResponsiveUIProvider so the padding reflects the scale given above.
                val dimens = LocalResponsiveDimensions.current
                
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Header
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .statusBarsPadding()
                            .padding(
                                horizontal = dimens.horizontalPadding,
                                vertical = (20 * scale).dp
                            ),
                        contentAlignment = Alignment.TopStart
                    ) {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.Start
                        ) {
                            // Header sizes all multiply by scale; with scale 1.5 the button is
                            // 54dp, shifted 9dp left, the icon is 36dp and the title is 33sp.
                            IconButton(
                                onClick = {
                                    if (!rendering.value) {
                                        // The guard is set before popping so a recomposition or
                                        // second click in the same frame sees it already true.
                                        rendering.value = true
                                        // Cancels any pending job first so its work does not
                                        // continue after this screen is removed.
                                        scope.value?.cancel()
                                        navController.popBackStack()
                                    }
                                },
                                modifier = Modifier
                                    .size((36 * scale).dp)
                                    .offset(x = (-6 * scale).dp)
                            ) {
                                Icon(
                                    painter = rememberVectorPainter(Icons.AutoMirrored.Filled.ArrowBack),
                                    contentDescription = "Back",
                                    modifier = Modifier.size((24 * scale).dp),
                                    tint = if (dark) Color.White else Color(0xFF1A1A1A)
                                )
                            }
                            
                            Spacer(modifier = Modifier.width((10 * scale).dp))
                            
                            // The title font depends on the locale string, matching the localized
                            // text from Strings.ticket.
                            val fontFamily = getFontForLocale(currentLocale)
                            Text(
                                text = Strings.ticket(currentLocale),
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                                style = TextStyle(
                                    color = if (dark) Color.White else Color(0xFF1A1A1A),
                                    fontSize = 22.sp * scale,
                                    fontWeight = FontWeight.SemiBold,
                                    fontFamily = fontFamily
                                )
                            )
                        }
                    }
                    
                    // Filter Section
                    if (loading && allTickets.isEmpty()) {
                        // 加载中且无数据时显示骨架屏
                        FilterSectionSkeleton(
                            isDarkMode = dark,
                            scale = scale,
                            horizontalPadding = dimens.horizontalPadding
                        )
                    } else if (allTickets.isNotEmpty()) {
                        // Shown only once some tickets exist, given the unfiltered list; a
                        // skeleton replaces it during the first load, and nothing is drawn when
                        // loading has finished with no tickets at all.
                        FilterSection(
                            selectedFilter = selectedFilter,
                            onFilterChange = { ticketListViewModel.setFilter(it) },
                            isDarkTheme = dark,
                            scale = scale,
                            currentLocale = currentLocale,
                            tickets = allTickets,
                            horizontalPadding = dimens.horizontalPadding
                        )
                    }
                    
                    // Empty or Loading State（仅在非加载状态且无数据时显示空状态）
                    if (!loading && filteredTickets.isEmpty()) {
                        // Chosen whenever loading is over and the filtered list is empty, which
                        // includes the case where tickets exist but none match the selected
                        // filter; during any load, or when there are matches, ContentSection is
                        // drawn instead, sharing the pull-refresh state and refresh handler.
                        EmptyOrLoadingContent(
                            isLoading = false,
                            isFirstLoad = dark,
                            dragOffset = scale,
                            currentLocale = currentLocale,
                            pullRefreshState = state,
                            onDragTriggeredChange = { manualRefresh.value = it },
                            dragTriggered = manualRefresh.value,
                            onRefresh = refreshHandler,
                            refreshing = refreshing
                        )
                    } else {
                        // Content
                        ContentSection(
                            filteredTickets,
                            loading,
                            allTickets.isNotEmpty(),
                            refreshing,
                            state,
                            scroller,
                            dark,
                            scale,
                            wide,
                            page,
                            pageSize,
                            manualRefresh.value,
                            { manualRefresh.value = it },
                            refreshHandler,
                            ticketListViewModel,
                            navController,
                            onDeleteClick,
                            dimens.horizontalPadding
                        )
                    }
                }
            }
        }
    }
}
