/*
 * Builds content for one lazy list index, handing the invitation record there to
 * TierInvitationHistoryList with theme, locale and scale.
 */
package com.ixnebex.huozhongvpn.ui.CreditSystem

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.ixnebex.huozhongvpn.Network.TierInvitationHistory
import com.ixnebex.huozhongvpn.ViewModels.InvitationHistoryRecordsState

/**
 * 邀请记录项内容包装类
 */
internal class IndexedInvitationHistoryItemContent(
    private val items: List<TierInvitationHistory>,
    private val isDarkTheme: Boolean,
    private val scale: Float,
    private val invitationHistory: InvitationHistoryRecordsState.Success,
    private val currentLocale: State<String>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        // The last argument is true only when index equals invitationHistory.data.lastIndex, so
        // with 3 records only index 2 gets true. Reading currentLocale here recomposes the item
        // when it changes.
        TierInvitationHistoryList(
            isDarkTheme,
            currentLocale.value,
            scale,
            item,
            index == invitationHistory.data.lastIndex
        )
    }
}
