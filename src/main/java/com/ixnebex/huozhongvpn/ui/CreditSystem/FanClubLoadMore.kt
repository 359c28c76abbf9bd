/*
 * Watches the index of the last visible list row and, once it reaches the final item, asks
 * TierViewModel for 10 more records of whichever list is on screen: invitation history when
 * isShowingInvitation is true, earnings history otherwise, for the tier in selectedTier. A request
 * is made only when that tier's current state is Success and reports more data. The collect never
 * ends on its own, so the function suspends until its coroutine is cancelled.
 */
package com.ixnebex.huozhongvpn.ui.CreditSystem

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow

import com.ixnebex.huozhongvpn.ViewModels.EarningsHistoryRecordsState
import com.ixnebex.huozhongvpn.ViewModels.InvitationHistoryRecordsState
import com.ixnebex.huozhongvpn.ViewModels.TierViewModel

/**
 * isShowingInvitation is fixed for the whole call, while selectedTier, selectedRange and the
 * history states are read afresh at each emission.
 */
suspend fun fanClubLoadMore(
    listState: LazyListState,
    isShowingInvitation: Boolean,
    tierViewModel: TierViewModel,
    selectedTier: MutableState<Int>,
    tierOneInvitationHistoryState: State<InvitationHistoryRecordsState>,
    tierTwoInvitationHistoryState: State<InvitationHistoryRecordsState>,
    tierThreeInvitationHistoryState: State<InvitationHistoryRecordsState>,
    selectedRange: State<Int>,
    tierOneEarningsHistoryState: State<EarningsHistoryRecordsState>,
    tierTwoEarningsHistoryState: State<EarningsHistoryRecordsState>,
    tierThreeEarningsHistoryState: State<EarningsHistoryRecordsState>
) {
    // 使用 snapshotFlow 监听滚动状态
    snapshotFlow { listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index }
        .collect { lastVisibleItemIndex ->
            val totalItemsCount = listState.layoutInfo.totalItemsCount
            // snapshotFlow emits only when the last visible index changes; with 20 items, reaching
            // index 19 triggers a load, and an empty list never does.
            if (lastVisibleItemIndex != null && lastVisibleItemIndex >= totalItemsCount - 1 && totalItemsCount > 0) {
                // 如果有更多"我邀请的"数据，则触发加载
                if (isShowingInvitation) {
                    // Tiers 1 and 2 map directly; any other value, including 0, falls to tier
                    // three.
                    val currentState = when (selectedTier.value) {
                        1 -> tierOneInvitationHistoryState.value
                        2 -> tierTwoInvitationHistoryState.value
                        else -> tierThreeInvitationHistoryState.value
                    }
                    
                    // Any non-Success state, or a Success without hasMoreHistoryData, requests
                    // nothing.
                    if (currentState is InvitationHistoryRecordsState.Success && currentState.hasMoreHistoryData) {
                        when (selectedTier.value) {
                            // Passes the selected range and a page size of 10; the earnings branch
                            // below uses the same arguments.
                            1 -> tierViewModel.loadMoreTierOneInvitationHistoryRecords(selectedRange.value, 10)
                            2 -> tierViewModel.loadMoreTierTwoInvitationHistoryRecords(selectedRange.value, 10)
                            else -> tierViewModel.loadMoreTierThreeInvitationHistoryRecords(selectedRange.value, 10)
                        }
                    }
                } else {
                    // 如果有更多"我的奖励"数据，则触发加载
                    val currentState = when (selectedTier.value) {
                        1 -> tierOneEarningsHistoryState.value
                        2 -> tierTwoEarningsHistoryState.value
                        else -> tierThreeEarningsHistoryState.value
                    }
                    
                    if (currentState is EarningsHistoryRecordsState.Success && currentState.hasMoreHistoryData) {
                        when (selectedTier.value) {
                            1 -> tierViewModel.loadMoreTierOneEarningsHistoryRecords(selectedRange.value, 10)
                            2 -> tierViewModel.loadMoreTierTwoEarningsHistoryRecords(selectedRange.value, 10)
                            else -> tierViewModel.loadMoreTierThreeEarningsHistoryRecords(selectedRange.value, 10)
                        }
                    }
                }
            }
        }
}
