package com.ixnebex.huozhongvpn.ViewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixnebex.huozhongvpn.Network.APIService
import com.ixnebex.huozhongvpn.Network.TicketReplyNotification
import com.ixnebex.huozhongvpn.PreferencesStorage
import io.github.aakira.napier.Napier
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import java.util.concurrent.CopyOnWriteArraySet
import kotlin.time.Instant

/**
 * ViewModel for managing persistent ticket reply notifications
 * Polls the ticket list at an interval set by the backend notification configuration
 * Only shows notifications for the LATEST REPLIED ticket
 * Skips active polling if no tickets in UNREPLIED or REPLIED status
 */
class TicketNotificationViewModel(
    private val apiService: APIService,
    private val preferencesStorage: PreferencesStorage
) : ViewModel() {

    // Track which ticket is currently being viewed so we suppress its notifications
    private var activelyViewedTicketId: Long? = null
    private var pollingJob: Job? = null

    private val _notifications = MutableStateFlow<List<TicketReplyNotification>>(emptyList())
    val notifications: StateFlow<List<TicketReplyNotification>> = _notifications.asStateFlow()

    // Track if there are any active tickets that need polling
    private val _isPolling = MutableStateFlow(false)
    val isPolling: StateFlow<Boolean> = _isPolling.asStateFlow()

    // Track last known ticket states (updatedAt) to detect new replies
    private val lastRepliedTimestamps = mutableMapOf<Long, Long>()

    // Track dismissed notification IDs to avoid re-showing them (persisted across app restarts)
    private val dismissedNotifications: MutableSet<String> = CopyOnWriteArraySet()

    // Active ticket statuses (UNREPLIED and REPLIED need polling)
    private val activeStatuses = listOf("UNREPLIED", "REPLIED")

    init {
        // Restore dismissed notifications from persistent storage so that
        // already-dismissed notifications are not re-shown after restart
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val savedDismissed = preferencesStorage.getDismissedNotifications()
                // addAll merges the restored ids, so ids added before the restore finishes are
                // kept.
                dismissedNotifications.addAll(savedDismissed)
            } catch (e: Exception) {
                Napier.e("[TicketNotification] Failed to restore dismissed notifications: ${e.message}")
            }
        }
    }

    /**
     * Check for new replies by fetching ticket list
     * Returns false if no active tickets exist or no response was received (signal to stop polling)
     */
    private suspend fun checkForNewReplies(): Boolean {
        return try {
            val response = apiService.getAllTickets()

            response?.let { apiResponse ->
                val tickets = apiResponse.content

                // Prune dismissed notifications for tickets that no longer exist in the current list.
                val currentTicketIds = tickets.map { it.ticketId }.toSet()
                // Pruning uses the full ticket list. An empty list therefore removes every
                // parseable dismissed id.
                pruneStaleEntries(currentTicketIds)

                // Filter for active tickets (UNREPLIED or REPLIED)
                val activeTickets = tickets.filter { it.replyStatus in activeStatuses }

                // This return leaves checkForNewReplies itself, not just the let block. UNREPLIED
                // tickets keep polling alive but never produce a notification.
                if (activeTickets.isEmpty()) {
                    // No active tickets - signal to stop polling
                    return false
                }

                // Check for new replies from REPLIED tickets (updatedAt is a Long epoch millis)
                val replyTickets = tickets.filter { it.replyStatus == "REPLIED" }
                val newReplies = replyTickets.filter { ticket ->
                    val lastKnownUpdatedAt = lastRepliedTimestamps[ticket.ticketId]
                    // A ticket with no stored timestamp counts as a new reply. The map is updated
                    // inside the filter, so each updatedAt is reported once. For example, with
                    // 1000 stored, 1500 is new, and a later 1500 is not.
                    val hasNewReply = lastKnownUpdatedAt == null || ticket.updatedAt > lastKnownUpdatedAt
                    lastRepliedTimestamps[ticket.ticketId] = ticket.updatedAt
                    hasNewReply
                }

                if (newReplies.isNotEmpty()) {
                    Napier.i("[TicketNotification] Detected ${newReplies.size} new reply(s)")
                    // Only the newest reply is shown. The other new replies already have their
                    // timestamps recorded, so they will not be shown on later polls either.
                    val latestTicket = newReplies.maxByOrNull { it.updatedAt }
                    latestTicket?.let { ticket ->
                        val notificationId = "ticket-${ticket.ticketId}-${ticket.updatedAt}"
                        val shouldShow =
                            notificationId !in dismissedNotifications &&
                            (activelyViewedTicketId == null || ticket.ticketId != activelyViewedTicketId)

                        if (shouldShow) {
                            // This replaces the whole list, so at most one notification is visible
                            // at a time.
                            _notifications.value = listOf(
                                TicketReplyNotification(
                                    id = notificationId,
                                    ticketId = ticket.ticketId,
                                    ticketTitle = ticket.ticketTitle,
                                    replyStatus = ticket.replyStatus,
                                    // Convert the epoch millis Long from API to Instant for display
                                    timestamp = Instant.fromEpochMilliseconds(ticket.updatedAt)
                                )
                            )
                            Napier.i("[TicketNotification] Notification displayed for ticket ${ticket.ticketId}")
                        } else {
                            Napier.d("[TicketNotification] New reply suppressed — ticket already dismissed or open")
                        }
                    }
                }

                // A null response falls through to false and stops polling. A thrown exception
                // instead returns true and keeps it running.
                true // Active tickets exist, continue polling
            } ?: false
        } catch (e: Exception) {
            Napier.e("[TicketNotification] Poll cycle check failed: ${e.message}")
            true // Return true so the polling loop continues
        }
    }

    /**
     * Prunes dismissedNotifications for tickets that are no longer in the provided set
     */
    private fun pruneStaleEntries(currentTicketIds: Set<Long>) {
        val dismissedToRemove = dismissedNotifications.filter { notificationId ->
            // Format is "ticket-{ticketId}-{updatedAt}"
            val ticketIdPart = notificationId.removePrefix("ticket-").substringBefore("-")
            val ticketId = ticketIdPart.toLongOrNull()
            ticketId != null && ticketId !in currentTicketIds
        }

        if (dismissedToRemove.isNotEmpty()) {
            dismissedNotifications.removeAll(dismissedToRemove.toSet())
            Napier.i("[TicketNotification] Pruned ${dismissedToRemove.size} stale dismissed entry(s)")

            // Persist the cleaned set asynchronously
            viewModelScope.launch(Dispatchers.IO) {
                try {
                    // The whole current set is written each time, replacing what was stored.
                    preferencesStorage.saveDismissedNotifications(dismissedNotifications)
                } catch (e: Exception) {
                    Napier.e("[TicketNotification] Failed to persist pruned dismissed entries: ${e.message}")
                }
            }
        }
    }

    /**
     * Clear all notifications
     */
    fun clearAllNotifications() {
        // Mark all current notifications as dismissed
        _notifications.value.forEach { notification ->
            dismissedNotifications.add(notification.id)
        }
        // Ids are added to the dismissed set before the list is emptied, so the same notifications
        // cannot reappear on the next poll.
        _notifications.value = emptyList()

        // Persist dismissed set asynchronously — same pattern as dismissNotification()
        viewModelScope.launch(Dispatchers.IO) {
            try {
                preferencesStorage.saveDismissedNotifications(dismissedNotifications)
            } catch (e: Exception) {
                Napier.e("[TicketNotification] Failed to persist cleared notifications: ${e.message}")
            }
        }
    }

    /**
     * Dismiss a specific notification
     */
    fun dismissNotification(id: String) {
        dismissedNotifications.add(id)
        // Other notifications stay in the list; only the matching id is removed.
        _notifications.value = _notifications.value.filter { it.id != id }

        // Persist dismissed set so it survives app restart
        viewModelScope.launch(Dispatchers.IO) {
            try {
                preferencesStorage.saveDismissedNotifications(dismissedNotifications)
            } catch (e: Exception) {
                Napier.e("[TicketNotification] Failed to persist dismissed notification: ${e.message}")
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Cancelling the job and resetting _isPolling keeps the state consistent when the
        // ViewModel goes away.
        stopPolling()
    }

    fun onNotificationClick(notification: TicketReplyNotification) {
        // Opening a notification counts as dismissing it, so it is never shown again.
        dismissNotification(notification.id)
    }

    /**
     * Called when the user closes a ticket reply screen (navigates back).
     * Clears actively viewed ticket so new replies can show notifications again.
     */
    fun onTicketClosed() {
        activelyViewedTicketId = null
    }

    /**
     * Called when the user opens a ticket reply screen.
     * Dismisses all current notifications for that ticket and suppresses future ones
     * until the user comes back.
     */
    fun onTicketOpened(ticketId: Long) {
        // This is set before dismissing, so polls that run after this suppress the ticket until
        // onTicketClosed.
        activelyViewedTicketId = ticketId
        // Dismiss every notification that belongs to this ticket
        _notifications.value
            .filter { it.ticketId == ticketId }
            .forEach { dismissNotification(it.id) }
    }

    /**
     * Recalculate polling state from backend configuration and ticket data.
     */
    fun refreshPollingState() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val notificationConfig = apiService.getNotificationConfiguration()
                // A missing or non-numeric interval becomes 0, which disables polling.
                val pollingInterval = notificationConfig?.pollingIntervalInMs?.toLongOrNull() ?: 0L

                if (pollingInterval <= 0) {
                    Napier.w("[TicketNotification] Polling disabled by server config")
                    // A disabled config also stops a loop that is already running.
                    if (_isPolling.value) stopPolling()
                    return@launch
                }

                val response = apiService.getAllTickets()
                response?.let { apiResponse ->
                    val activeTickets = apiResponse.content.filter { it.replyStatus in activeStatuses }

                    // This starts polling only when it is idle. startPolling also returns early if
                    // polling is already running.
                    if (activeTickets.isNotEmpty() && !_isPolling.value) {
                        Napier.i("[TicketNotification] Active tickets detected, restarting polling")
                        startPolling()
                    } else if (activeTickets.isEmpty() && _isPolling.value) {
                        Napier.i("[TicketNotification] No active tickets, polling stopped")
                        stopPolling()
                    }
                }
            } catch (e: Exception) {
                Napier.e("[TicketNotification] Failed to refresh polling state: ${e.message}")
            }
        }
    }

    /**
     * Full reset the ViewModel state, used when user logs out
     * Stops polling and clears all notifications and history
     */
    fun resetPolling() {
        Napier.i("[TicketNotification] Polling reset (logout)")
        stopPolling()
        // With timestamps cleared, the next startPolling seeds them again from the server instead
        // of reusing the previous account's values.
        lastRepliedTimestamps.clear()
        dismissedNotifications.clear()
        _notifications.value = emptyList()

        // Clear persisted dismissed notifications from storage on logout
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // Storage is cleared as well, so dismissals do not carry over to the next login
                // after a restart.
                preferencesStorage.clearDismissedNotifications()
            } catch (e: Exception) {
                Napier.e("[TicketNotification] Failed to clear dismissed notifications on logout: ${e.message}")
            }
        }
    }

    /**
     * Start polling for ticket updates
     * Does nothing if polling is already running; stops again if no active tickets are found
     * Polls at the interval returned by the server's notification configuration
     */
    fun startPolling() {
        // Don't start if already polling
        if (!_isPolling.compareAndSet(false, true)) {
            // This guard sets _isPolling to true atomically, before the configuration call is made.
            return
        }

        viewModelScope.launch(Dispatchers.IO) {
            try {
                // Query backend for notification configuration
                val notificationConfig = apiService.getNotificationConfiguration()
                val pollingInterval = notificationConfig?.pollingIntervalInMs?.toLongOrNull() ?: 0L

                if (pollingInterval <= 0) {
                    Napier.w("[TicketNotification] Polling disabled by server config")
                    _isPolling.value = false
                    return@launch
                }

                Napier.i("[TicketNotification] Polling started (interval: ${pollingInterval}ms)")
                // This is set before the loop is launched, so the while condition holds on its
                // first check.
                _isPolling.value = true

                // Start polling loop in viewModelScope
                pollingJob = viewModelScope.launch(Dispatchers.IO) {
                    // Initialize state on first poll
                    try {
                        // Get startup visibility setting from server
                        val revealUnreadTickets = apiService.retrieveUnreadTicketMessageAlert() == true

                        val response = apiService.getAllTickets()

                        response?.let { apiResponse ->
                            val tickets = apiResponse.content

                            // Prune dismissed notifications for tickets that no longer exist in the current list.
                            // This is done on startup AND in every checkForNewReplies call.
                            pruneStaleEntries(tickets.map { it.ticketId }.toSet())

                            // Check for active tickets after pruning stale entries
                            val activeTickets = tickets.filter { it.replyStatus in activeStatuses }

                            if (revealUnreadTickets) {
                                // When the unread alert is set, show a notification for the most recent REPLIED active ticket
                                val mostRecentActiveTicket = activeTickets
                                    .filter { it.replyStatus == "REPLIED" }
                                    .maxByOrNull { it.updatedAt }

                                mostRecentActiveTicket?.let { ticket ->
                                    val notificationId = "ticket-${ticket.ticketId}-${ticket.updatedAt}"
                                    val shouldShow =
                                        notificationId !in dismissedNotifications &&
                                        (activelyViewedTicketId == null || ticket.ticketId != activelyViewedTicketId)

                                    if (shouldShow) {
                                        // Same one-item list as a poll notification, with the same
                                        // id format, so dismissing either one dismisses both.
                                        _notifications.value = listOf(
                                            TicketReplyNotification(
                                                id = notificationId,
                                                ticketId = ticket.ticketId,
                                                ticketTitle = ticket.ticketTitle,
                                                replyStatus = ticket.replyStatus,
                                                // Convert the epoch millis Long from API to Instant for display
                                                timestamp = Instant.fromEpochMilliseconds(ticket.updatedAt)
                                            )
                                        )
                                        Napier.i("[TicketNotification] Showing unread notification from startup alert")
                                    }
                                }
                            }

                            // Initialize timestamps of REPLIED tickets
                            tickets.forEach { ticket ->
                                if (ticket.replyStatus == "REPLIED") {
                                    lastRepliedTimestamps[ticket.ticketId] = ticket.updatedAt
                                }
                            }

                            // If no active tickets, stop polling
                            if (activeTickets.isEmpty()) {
                                Napier.i("[TicketNotification] No active tickets on startup, polling stopped")
                                // This exits the job before the main loop runs. stopPolling has
                                // already cleared _isPolling.
                                stopPolling()
                                return@launch
                            }

                            Napier.i("[TicketNotification] Initialized with ${activeTickets.size} active ticket(s)")
                        }
                    } catch (e: Exception) {
                        Napier.e("[TicketNotification] Startup initialization failed: ${e.message}")
                    }

                    // Main polling loop
                    while (_isPolling.value) {
                        try {
                            val stillHasActiveTickets = checkForNewReplies()

                            if (!stillHasActiveTickets) {
                                Napier.i("[TicketNotification] No active tickets remaining, polling stopped")
                                stopPolling()
                                break
                            }
                        } catch (e: Exception) {
                            Napier.e("[TicketNotification] Poll cycle error: ${e.message}")
                        }

                        // The first check runs right after initialization. The delay applies after
                        // every cycle, including failed ones.
                        delay(pollingInterval)
                    }
                }
            } catch (e: Exception) {
                Napier.e("[TicketNotification] Failed to start polling: ${e.message}")
                _isPolling.value = false
            }
        }
    }

    /**
     * Stop polling
     */
    fun stopPolling() {
        // Repeated calls are no-ops, so the loop, onCleared and refresh can all call this.
        if (!_isPolling.value) return // Already stopped
        Napier.i("[TicketNotification] Polling stopped")
        _isPolling.value = false
        // delay is a cancellation point, so cancelling ends a waiting loop without another poll.
        pollingJob?.cancel()
        pollingJob = null
    }

}
