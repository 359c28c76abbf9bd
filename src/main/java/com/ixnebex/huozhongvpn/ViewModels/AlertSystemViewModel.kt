package com.ixnebex.huozhongvpn.ViewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixnebex.huozhongvpn.Core.AppInitializationEvents
import com.ixnebex.huozhongvpn.Network.APIService
import io.github.aakira.napier.Napier
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch

/**
 * Unseen ticket-message alert behind the support badges of the bottom bar and the account screen.
 * Checked once post-auth initialization completes and again on every tab switch.
 */
class AlertSystemViewModel(
    private val apiService: APIService
) : ViewModel() {

    private val _ticketMessageAlertsStatus = MutableStateFlow<TicketAlertsState>(TicketAlertsState.Idle)
    val ticketMessageAlertsStatus: StateFlow<TicketAlertsState> = _ticketMessageAlertsStatus.asStateFlow()

    init {
        viewModelScope.launch {
            AppInitializationEvents.postAuthInitCompleted.filter { it }.collect { fetchTicketAlerts(true) }
        }
    }

    /**
     * With showLoading the state passes through Loading first; without it the last result stays
     * shown until the new one arrives.
     */
    fun fetchTicketAlerts(showLoading: Boolean = false) {
        viewModelScope.launch {
            if (showLoading) _ticketMessageAlertsStatus.value = TicketAlertsState.Loading
            try {
                _ticketMessageAlertsStatus.value =
                    TicketAlertsState.Success(apiService.retrieveUnreadTicketMessageAlert() == true)
            } catch (e: Exception) {
                Napier.e("[AlertSystemViewModel] - Failed to fetch ticket alerts: ${e.message}")
                _ticketMessageAlertsStatus.value = TicketAlertsState.Error(e.message ?: "Unknown error")
            }
        }
    }

    /**
     * On sign-out: the badge goes back to Idle, so no alert of the last user stays shown.
     */
    fun clearAlertsAcknowledged() {
        _ticketMessageAlertsStatus.value = TicketAlertsState.Idle
    }
}
