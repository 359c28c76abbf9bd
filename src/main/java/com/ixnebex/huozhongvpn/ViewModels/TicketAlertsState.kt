/*
 * Models the ticket-alert indicator as idle, loading, a success that reports whether alerts exist,
 * or an error carrying a message.
 */
package com.ixnebex.huozhongvpn.ViewModels

/**
 * State for ticket alerts indicator
 */
sealed class TicketAlertsState {
    data object Idle : TicketAlertsState()
    data object Loading : TicketAlertsState()
    data class Success(val hasAlerts: Boolean) : TicketAlertsState()
    data class Error(val message: String) : TicketAlertsState()
}
