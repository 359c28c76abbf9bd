/*
 * Builds content for one lazy list index, handing the earning record there to
 * TierEarningHistoryList.
 */
package com.ixnebex.huozhongvpn.ui.CreditSystem

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.ixnebex.huozhongvpn.Network.TierEarningHistory
import com.ixnebex.huozhongvpn.ViewModels.EarningsHistoryRecordsState

/**
 * 收益记录项内容包装类
 */
internal class IndexedEarningHistoryItemContent(
    private val items: List<TierEarningHistory>,
    private val isDarkTheme: Boolean,
    private val scale: Float,
    private val earningHistory: EarningsHistoryRecordsState.Success,
    private val selectedTier: MutableState<Int?>,
    private val currentLocale: State<String>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        // The last argument compares index with earningHistory.data, not items. With 5 records
        // lastIndex is 4, so only index 4 passes true, and empty data gives -1, so no index does.
        // A null selected tier is passed as 0.
        TierEarningHistoryList(
            selectedTier.value ?: 0,
            isDarkTheme,
            currentLocale.value,
            scale,
            item,
            index == earningHistory.data.lastIndex
        )
    }
}
