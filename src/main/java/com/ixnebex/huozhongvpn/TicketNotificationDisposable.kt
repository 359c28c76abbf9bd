/*
 * A Compose disposable-effect result that, when disposed, stops ticket-notification polling and
 * then calls Events.cleanUp.
 */
package com.ixnebex.huozhongvpn

import androidx.compose.runtime.DisposableEffectResult
import com.ixnebex.huozhongvpn.Event.Events
import com.ixnebex.huozhongvpn.ViewModels.TicketNotificationViewModel

class TicketNotificationDisposable(
    private val ticketNotificationViewModel: TicketNotificationViewModel
) : DisposableEffectResult {
    override fun dispose() {
        ticketNotificationViewModel.stopPolling()
        Events.cleanUp()
    }
}
