/*
 * Builds content for one lazy list index, handing the earning record there to
 * TierEarningHistoryList with false as its last argument.
 */
package com.ixnebex.huozhongvpn.ui.CreditSystem

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.ixnebex.huozhongvpn.Network.TierEarningHistory

/**
 * 收益记录项内容包装类
 */
internal class EarningHistoryItemContent(
    private val items: List<TierEarningHistory>,
    private val isDarkTheme: Boolean,
    private val scale: Float,
    private val selectedTier: MutableState<Int?>,
    private val currentLocale: State<String>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        // A null selected tier becomes 0, and reading the State values here recomposes the item
        // when they change.
        TierEarningHistoryList(selectedTier.value ?: 0, isDarkTheme, currentLocale.value, scale, item, false)
    }
}
