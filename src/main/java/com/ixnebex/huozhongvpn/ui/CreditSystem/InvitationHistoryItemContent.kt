/*
 * Builds content for one lazy list index, handing the invitation record there to
 * TierInvitationHistoryList with false as the last argument.
 */
package com.ixnebex.huozhongvpn.ui.CreditSystem

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.ixnebex.huozhongvpn.Network.TierInvitationHistory

/**
 * 邀请记录项内容包装类
 */
internal class InvitationHistoryItemContent(
    private val items: List<TierInvitationHistory>,
    private val isDarkTheme: Boolean,
    private val scale: Float,
    private val currentLocale: State<String>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        // Reading currentLocale.value inside the composable recomposes the item when the locale
        // changes.
        TierInvitationHistoryList(isDarkTheme, currentLocale.value, scale, item, false)
    }
}
