/*
 * Renders one credit history row by index. Its locale State is read during composition, so a
 * locale change recomposes the row.
 */
package com.ixnebex.huozhongvpn.ui.CreditSystem

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.ixnebex.huozhongvpn.Network.CreditHistory

private class CreditHistoryItemContent(
    private val items: List<CreditHistory>,
    private val isDarkTheme: Boolean,
    private val scale: Float,
    private val currentLocale: State<String>
) {
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        val history = items[index]
        // isLastItem is always false here, so no row drawn through this class gets last-item
        // treatment.
        CreditHistoryList(
            item = history,
            isDarkTheme = isDarkTheme,
            currentLocale = currentLocale.value,
            scale = scale,
            isLastItem = false
        )
    }
}
