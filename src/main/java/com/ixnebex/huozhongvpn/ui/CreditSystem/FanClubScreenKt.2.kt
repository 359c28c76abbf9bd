package com.ixnebex.huozhongvpn.ui.CreditSystem

import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.text.u0_2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.ixnebex.huozhongvpn.FilterStateManager
import com.ixnebex.huozhongvpn.Platform
import com.ixnebex.huozhongvpn.ViewModels.EarningsHistoryRecordsState
import com.ixnebex.huozhongvpn.ViewModels.FanClubViewModel
import com.ixnebex.huozhongvpn.ViewModels.InvitationHistoryRecordsState
import com.ixnebex.huozhongvpn.ViewModels.TierViewModel
import com.ixnebex.huozhongvpn.pullrefresh.PullRefreshIndicator
import com.ixnebex.huozhongvpn.pullrefresh.pullRefresh
import com.ixnebex.huozhongvpn.pullrefresh.PullRefreshState
import com.ixnebex.huozhongvpn.ui.ResponsiveDimensions
import com.ixnebex.huozhongvpn.ui.AI.ListCallbackLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import com.ixnebex.huozhongvpn.ui.scaledDp

/**
 * Hosts the fan club history list with two refresh paths: touch devices use pullRefreshState,
 * while desktop tracks a mouse drag in desktopPullOffset. Either path refreshes both the fan club
 * and tier view models.
 */
@Composable
private fun FanClubScreenContent(
    pullRefreshState: PullRefreshState,
    isRefreshing: Boolean,
    scope: CoroutineScope,
    fanClubViewModel: FanClubViewModel,
    tierViewModel: TierViewModel,
    listState: LazyListState,
    isDesktopDragging: MutableState<Boolean>,
    desktopPullOffset: MutableState<Float>,
    refreshThreshold: Float,
    dimensions: ResponsiveDimensions,
    horizontalPadding: Float,
    bottomPadding: Dp,
    isTabSelected: Boolean,
    invitationHistoryState: InvitationHistoryRecordsState,
    currentLocaleCode: State<String>,
    isArabic: Boolean,
    navController: NavController,
    earningHistoryState: EarningsHistoryRecordsState,
    tierCategoryState: State<String>,
    selectedCreditCategory: String,
    filterStateManager: FilterStateManager,
    isShowSignDialog: MutableState<Boolean>,
    showTierCategoryDropdown: MutableState<Boolean>,
    selectedTierCategory: MutableState<String>,
    showMyCreditDropdown: MutableState<Boolean>,
    paddingValues: PaddingValues
) {
    // On desktop there is no touch pull gesture, so a mouse drag drives the refresh
    val desktopModifier = if (Platform.isDesktop) {
        Modifier.pointerInput(Unit) {
            detectVerticalDragGestures(
                onDragStart = { isDesktopDragging.value = true },
                onDragEnd = {
                    isDesktopDragging.value = false
                    if (desktopPullOffset.value >= refreshThreshold && !isRefreshing) {
                        // Both view models are refreshed from the same launched coroutine, in this
                        // order.
                        scope.launch {
                            fanClubViewModel.refreshAllData()
                            tierViewModel.refreshAllData()
                        }
                    }
                    desktopPullOffset.value = 0f
                },
                onVerticalDrag = { change, dragAmount ->
                    if (listState.firstVisibleItemIndex == 0 && listState.firstVisibleItemScrollOffset == 0) {
                        change.consume()
                        // Upward drags shrink the offset but never below zero. For example, an
                        // offset of 50 followed by a drag of -80 gives 0, not -30.
                        desktopPullOffset.value = (desktopPullOffset.value + dragAmount).coerceAtLeast(0f)
                    }
                }
            )
        }
    } else {
        // On touch platforms this empty modifier leaves the chain below unchanged.
        Modifier
    }

    // Children are drawn in order, so the dropdowns and refresh indicators placed after the list
    // appear on top of it.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(paddingValues)
            .pullRefresh(pullRefreshState)
            .then(desktopModifier)
    ) {
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = dimensions.horizontalPadding),
            state = listState,
            contentPadding = PaddingValues(top = scaledDp(20, horizontalPadding), bottom = bottomPadding)
        ) {
            fanClubHistoryItems(
                isTabSelected,
                invitationHistoryState,
                earningHistoryState,
                horizontalPadding,
                isArabic,
                navController,
                currentLocaleCode,
                isShowSignDialog
            )
        }

        // The dropdown is composed only while its flag is true. Its remembered callbacks are
        // dropped when it closes and rebuilt when it reopens.
        if (showTierCategoryDropdown.value) {
            // The callback is rebuilt when the locale state, view model or category state changes.
            // The other arguments are MutableState holders, which it reads through.
            val onTierCategorySelected = remember(currentLocaleCode, tierViewModel, tierCategoryState) {
                ListCallbackLambda(
                    tierViewModel,
                    selectedTierCategory,
                    showTierCategoryDropdown,
                    currentLocaleCode,
                    isShowSignDialog,
                    tierCategoryState
                )
            }
            val onTierCategoryDismiss = remember { MutableStateAction2(showTierCategoryDropdown, 3) }
            TierCategoryDropdownMenu(
                isArabic,
                horizontalPadding,
                currentLocaleCode.value,
                selectedTierCategory.value,
                onTierCategorySelected,
                onTierCategoryDismiss,
                dimensions.horizontalPadding
            )
        }

        if (showMyCreditDropdown.value) {
            // Rebuilt when the locale state, filter manager, selected tab or tier view model
            // changes.
            val onCreditCategorySelected =
                remember(currentLocaleCode, filterStateManager, isTabSelected, tierViewModel) {
                    u0_2(
                        filterStateManager,
                        isTabSelected,
                        tierViewModel,
                        showMyCreditDropdown,
                        currentLocaleCode,
                        isShowSignDialog,
                        1
                    )
                }
            val onCreditCategoryDismiss = remember { MutableStateAction2(showMyCreditDropdown, 4) }
            MyCreditDropdownMenu(
                isArabic,
                horizontalPadding,
                currentLocaleCode.value,
                selectedCreditCategory,
                onCreditCategorySelected,
                onCreditCategoryDismiss,
                dimensions.horizontalPadding
            )
        }

        // The indicator also stays visible while refreshing, since the offset drops to zero on
        // release but the refresh goes on.
        if (Platform.isDesktop && (desktopPullOffset.value > 0f || isRefreshing)) {
            // Fraction of the threshold pulled so far, clamped to 0..1. With a threshold of 200,
            // an offset of 100 gives 0.5 and an offset of 300 gives 1.
            val progress = (desktopPullOffset.value / refreshThreshold).coerceIn(0f, 1f)
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.TopCenter)
                    .offset(y = (desktopPullOffset.value * 0.3f).dp)
                    .padding(top = scaledDp(16, horizontalPadding)),
                contentAlignment = Alignment.Center
            ) {
                DesktopRefreshIndicator(
                    isRefreshing,
                    progress,
                    Modifier,
                    scaledDp(40, horizontalPadding),
                    Color(0xFFFF6F00),
                    Color.White
                )
            }
        }

        // The stock indicator is used only on touch platforms. Desktop draws its own indicator
        // above.
        if (!Platform.isDesktop) {
            PullRefreshIndicator(
                isRefreshing,
                pullRefreshState,
                Modifier.align(Alignment.TopCenter),
                contentColor = Color(0xFFFF6F00)
            )
        }
    }
}

/**
 * Emits the list rows: the invitation history when isTabSelected is true, otherwise the earnings
 * history.
 */
private fun LazyListScope.fanClubHistoryItems(
    isTabSelected: Boolean,
    invitationHistoryState: InvitationHistoryRecordsState,
    earningHistoryState: EarningsHistoryRecordsState,
    horizontalPadding: Float,
    isArabic: Boolean,
    navController: NavController,
    currentLocaleCode: State<String>,
    isShowSignDialog: MutableState<Boolean>
) {
    if (isTabSelected) {
        // 邀请 Item
        when (invitationHistoryState) {
            is InvitationHistoryRecordsState.Idle -> item {
                // Idle and Loading show different placeholders.
                renderFanClubLoadingItemA()
            }

            is InvitationHistoryRecordsState.Loading -> item {
                renderFanClubLoadingItemB()
            }

            is InvitationHistoryRecordsState.Success -> {
                // An empty success shows a single navigation item instead of an empty list.
                if (invitationHistoryState.data.isEmpty()) {
                    item {
                        FanClubNavLazyItem(
                            horizontalPadding = horizontalPadding,
                            itemType = 0,
                            currentLocaleCode = currentLocaleCode,
                            navController = navController,
                            isArabic = isArabic
                        )
                    }
                } else {
                    // The index is needed only to flag the final row through isLastItem.
                    itemsIndexed(invitationHistoryState.data) { index, record ->
                        InvitationHistoryItem(
                            record = record,
                            isArabic = isArabic,
                            horizontalPadding = horizontalPadding,
                            currentLocaleCode = currentLocaleCode,
                            isLastItem = index == invitationHistoryState.data.lastIndex
                        )
                    }
                }
            }

            is InvitationHistoryRecordsState.LoadingMoreInvitationHistoryRecords -> {
                // Rows already loaded stay visible while the next page loads. None is flagged as
                // last, because the loader row follows them.
                items(invitationHistoryState.currentData) { record ->
                    InvitationHistoryItem(
                        record = record,
                        isArabic = isArabic,
                        horizontalPadding = horizontalPadding,
                        currentLocaleCode = currentLocaleCode
                    )
                }
                item {
                    LoadingMoreItem(horizontalPadding = horizontalPadding)
                }
            }

            is InvitationHistoryRecordsState.Error -> item {
                // Errors reuse the same navigation item as the empty case, with a different
                // itemType.
                FanClubNavLazyItem(
                    horizontalPadding = horizontalPadding,
                    itemType = 1,
                    currentLocaleCode = currentLocaleCode,
                    navController = navController,
                    isArabic = isArabic
                )
            }
        }
    } else {
        // 收益 Item
        when (earningHistoryState) {
            is EarningsHistoryRecordsState.Idle -> item {
                renderFanClubLoadingItemA()
            }

            is EarningsHistoryRecordsState.Loading -> item {
                renderFanClubLoadingItemB()
            }

            is EarningsHistoryRecordsState.Success -> {
                // An empty success shows a single navigation item instead of an empty list.
                if (earningHistoryState.data.isEmpty()) {
                    item {
                        FanClubNavLazyItem(
                            horizontalPadding = horizontalPadding,
                            itemType = 2,
                            currentLocaleCode = currentLocaleCode,
                            navController = navController,
                            isArabic = isArabic
                        )
                    }
                } else {
                    // The index is needed only to flag the final row through isLastItem.
                    itemsIndexed(earningHistoryState.data) { index, record ->
                        EarningHistoryItem(
                            record = record,
                            isArabic = isArabic,
                            horizontalPadding = horizontalPadding,
                            isShowSignDialog = isShowSignDialog,
                            currentLocaleCode = currentLocaleCode,
                            isLastItem = index == earningHistoryState.data.lastIndex
                        )
                    }
                }
            }

            is EarningsHistoryRecordsState.LoadingMoreEarningsHistoryRecords -> {
                // Rows already loaded stay visible while the next page loads. None is flagged as
                // last, because the loader row follows them.
                items(earningHistoryState.currentData) { record ->
                    EarningHistoryItem(
                        record = record,
                        isArabic = isArabic,
                        horizontalPadding = horizontalPadding,
                        isShowSignDialog = isShowSignDialog,
                        currentLocaleCode = currentLocaleCode
                    )
                }
                item {
                    LoadingMoreItem(horizontalPadding = horizontalPadding)
                }
            }

            is EarningsHistoryRecordsState.Error -> item {
                FanClubNavLazyItem(
                    horizontalPadding = horizontalPadding,
                    itemType = 3,
                    currentLocaleCode = currentLocaleCode,
                    navController = navController,
                    isArabic = isArabic
                )
            }
        }
    }
}
