/*
 * Renders one credit history row for a lazy list by taking the entry at the given index and
 * passing it to CreditHistoryList with the theme, the scale and the locale's current value.
 */
package com.ixnebex.huozhongvpn.ui.CreditSystem

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.ixnebex.huozhongvpn.Network.CreditHistory
import com.ixnebex.huozhongvpn.ViewModels.CreditHistoryState

private class CreditHistoryIndexedItem(
    private val items: List<CreditHistory>,
    private val isDarkTheme: Boolean,
    private val scale: Float,
    private val creditHistory: CreditHistoryState.Success,
    private val currentLocale: State<String>
) {
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        val history = items[index]
        // isLastItem is true only when index equals creditHistory.data.lastIndex, not
        // items.lastIndex; with five entries, only index 4 gets it.
        CreditHistoryList(
            item = history,
            isDarkTheme = isDarkTheme,
            currentLocale = currentLocale.value,
            scale = scale,
            isLastItem = (index == creditHistory.data.lastIndex)
        )
    }
}
