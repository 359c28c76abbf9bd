/*
 * Dispose callback that tells TicketNotificationViewModel the ticket was closed by calling
 * onTicketClosed each time the effect is disposed.
 */
package com.ixnebex.huozhongvpn.ui.Ticket

import androidx.compose.runtime.DisposableEffectResult
import com.ixnebex.huozhongvpn.ViewModels.TicketNotificationViewModel

/**
 * Ticket 销毁回调：调用 TicketNotificationViewModel.onTicketClosed
 */
class TicketClosedOnDispose(
    private val ticketNotificationViewModel: TicketNotificationViewModel
) : DisposableEffectResult {

    override fun dispose() {
        ticketNotificationViewModel.onTicketClosed()
    }
}
