package com.ixnebex.huozhongvpn.ui.CreditSystem

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import com.ixnebex.huozhongvpn.ViewModels.CreditHistoryState
import com.ixnebex.huozhongvpn.ViewModels.FanClubViewModel
import io.github.aakira.napier.Napier

/**
 * 观察列表底部，并在需要时触发加载更多。
 * @param listState LazyList 的状态。
 * @param creditHistoryState 当前的积分历史状态。
 * @param fanClubViewModel ViewModel 实例。
 * @param currentLocale 当前语言环境。
 * @param selectedRange 当前选择的日期范围。
 */
internal suspend fun observeBottomOfCreditList(
    listState: LazyListState,
    creditHistoryState: CreditHistoryState,
    fanClubViewModel: FanClubViewModel,
    currentLocale: State<String>,
    selectedRange: State<Int>
) {
    // snapshotFlow re-emits only when the last visible index changes, so scrolling within the
    // same item does not repeat the bottom check.
    snapshotFlow {
        // 最后一个可见项的索引，列表为空时为 null。
        listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index
    }.collect { lastVisibleIndex ->
        val totalItemsCount = listState.layoutInfo.totalItemsCount
        // 仅当索引到达最后一项且列表非空时，才检查是否需要加载更多。
        if (lastVisibleIndex != null && lastVisibleIndex >= totalItemsCount - 1 && totalItemsCount > 0) {
            Napier.d("[MyCreditScreen] - At bottom! Current state: ${creditHistoryState::class.simpleName}")

            // Only a Success state can page further; any other state never starts a request.
            val shouldLoadMore = when (creditHistoryState) {
                is CreditHistoryState.Success -> {
                    creditHistoryState.hasMoreHistoryData
                }
                else -> false
            }

            if (shouldLoadMore) {
                Napier.i("[MyCreditScreen] - ✅ Triggering load more for ${currentLocale.value}!")
                // Any locale other than "en" loads the "cn" history; both requests ask for 10
                // entries in the selected range.
                if (currentLocale.value == "en") {
                    fanClubViewModel.loadMoreEnCreditHistory(selectedRange.value, 10, "en")
                } else {
                    fanClubViewModel.loadMoreCnCreditHistory(selectedRange.value, 10, "cn")
                }
            }
        }
    }
}
