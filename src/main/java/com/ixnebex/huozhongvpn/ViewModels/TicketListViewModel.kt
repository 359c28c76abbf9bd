/*
 * Keeps the support-ticket lists behind a ticket screen. It holds two lists: the filtered, paged
 * view in _ticketList, and every known ticket in _allTickets. After the auth-init event, startup
 * fetches the full list and then loads page 0 unfiltered. Every load goes through loadTicketsPage,
 * which merges server pages into both lists, writes them to the DAO cache and falls back to cached
 * rows for the stored username when the server returns null. Cancel and create call the API, patch
 * both lists and the cache, then reload a page and ask the notification view model to refresh
 * polling; most entry points run on Dispatchers.IO.
 */
package com.ixnebex.huozhongvpn.ViewModels

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixnebex.huozhongvpn.Core.AppInitializationEvents
import com.ixnebex.huozhongvpn.Database.Cache.CachedTicketListItem
import com.ixnebex.huozhongvpn.Database.VPNDatabase
import com.ixnebex.huozhongvpn.Network.APIService
import com.ixnebex.huozhongvpn.Network.CreateTicketResponse
import com.ixnebex.huozhongvpn.Network.DeviceInfo
import com.ixnebex.huozhongvpn.Network.TicketRequest
import com.ixnebex.huozhongvpn.PreferencesStorage
import com.ixnebex.huozhongvpn.getCurrentAppVersion
import com.ixnebex.huozhongvpn.getDeviceInfo
import com.ixnebex.huozhongvpn.showToastMessage
import com.ixnebex.huozhongvpn.ui.Ticket.TicketListComponents.TicketFilter
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import io.github.aakira.napier.Napier
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.time.Clock
import kotlin.time.ExperimentalTime

/**
 * Uses apiService for every ticket call, the DAO from database for the offline copy, and
 * preferencesStorage only for the username that selects cached rows.
 */
class TicketListViewModel(
    private val apiService: APIService,
    private val localeManager: LocaleManager,
    private val ticketNotificationViewModel: TicketNotificationViewModel,
    private val database: VPNDatabase,
    private val preferencesStorage: PreferencesStorage
) : ViewModel() {
    private val ticketListDao = database.cachedTicketListDao()
    
    /**
     * The list for the selected filter and the pages loaded so far; _allTickets below is
     * unfiltered and is the source for bulk cancel and id lookups.
     */
    private val _ticketList = MutableStateFlow<List<CreateTicketResponse>>(emptyList())
    val ticketList: StateFlow<List<CreateTicketResponse>> = _ticketList.asStateFlow()
    private val _allTickets = MutableStateFlow<List<CreateTicketResponse>>(emptyList())
    val allTickets: StateFlow<List<CreateTicketResponse>> = _allTickets.asStateFlow()

    /**
     * Zero-based page index; after a successful load it is overwritten with response.number.
     */
    private val _currentPage = MutableStateFlow(0)
    val currentPage = _currentPage.asStateFlow()

    /**
     * Starts at 1 so that page 0 passes the range checks in fetchPage and loadPage before any
     * response has arrived; replaced by response.totalPages.
     */
    private val _totalPages = MutableStateFlow(1)
    val totalPages = _totalPages.asStateFlow()
    private val _selectedFilter = MutableStateFlow(TicketFilter.ALL)
    val selectedFilter: StateFlow<TicketFilter> = _selectedFilter.asStateFlow()

    /**
     * True from construction, so the screen shows loading until the first full load after auth
     * init ends; full loads set it again and clear it in finally.
     */
    private val _isLoading = MutableStateFlow(true)
    val isLoading = _isLoading.asStateFlow()
    
    private val _hasLoadingError = MutableStateFlow(false)
    val hasLoadingError = _hasLoadingError.asStateFlow()
    
    
    /**
     * Set true only on a non-null page response and false on null or exception; unlike
     * hasLoadingError it is not reset when a new load starts.
     */
    private val _lastLoadSuccess = MutableStateFlow(false)
    val lastLoadSuccess = _lastLoadSuccess.asStateFlow()
    /**
     * Compose state for pull-to-refresh, set by refreshData and resetPagination; callers outside
     * can read it but not reassign it.
     */
    var isRefreshing: MutableState<Boolean> = mutableStateOf(false)
        private set

    /**
     * Read once at construction and reused in every createTicket request.
     */
    private val deviceInfo: DeviceInfo = getDeviceInfo()
    
    private fun getCurrentLocale(): String {
        return localeManager.currentLocale.value
    }

    init {
        viewModelScope.launch {
            // first { it } skips false values, so the coroutine suspends until the init flow emits
            // true and no ticket request goes out earlier.
            AppInitializationEvents.postAuthInitCompleted.first { it }
            // Awaited before the page load is launched, so _allTickets already holds the full set
            // when page 0 merges into it.
            fetchAllTickets()
            launchLoadTicketsPage(0, TicketFilter.ALL)
        }
    }

    /**
     * Fire-and-forget: the caller does not wait, so state read right after the call is still the
     * old state.
     */
    private fun launchLoadTicketsPage(page: Int = 0, filter: TicketFilter, append: Boolean = false) {
        viewModelScope.launch(Dispatchers.IO) {
            loadTicketsPage(page, filter, append)
        }
    }

    /**
     * Requests pages of 10 with the filter's enum name. Append loads leave isLoading and the error
     * flag alone and add to the shown list. Full loads replace the list and may fall back to the
     * cache.
     */
    private suspend fun loadTicketsPage(page: Int = 0, filter: TicketFilter, append: Boolean = false) {
        try {
            if (!append) {
                _isLoading.value = true
                _hasLoadingError.value = false
            }
            val response = apiService.getFilteredTickets(
                page = page,
                size = 10,
                filter = filter.name
            )

            if (response != null) {
                // Успешная загрузка
                _hasLoadingError.value = false
                _lastLoadSuccess.value = true

                val updatedList = _ticketList.value.toMutableList()
                // Page 0 always replaces the view, even when append is true.
                if (!append || page == 0) updatedList.clear()

                // Only tickets not already shown are added. Example: ids 1..10 are shown and the
                // page returns 10..19, so only the nine tickets 11..19 are appended.
                val newTickets = response.content.filter { newTicket ->
                    updatedList.none { it.ticketId == newTicket.ticketId }
                }
                updatedList.addAll(newTickets)
                _ticketList.value = updatedList
                // Only the newly added tickets are merged into _allTickets, by id: an existing
                // entry is replaced, an unknown one is appended.
                val allTicketsUpdated = _allTickets.value.toMutableList()
                newTickets.forEach { ticket ->
                    val existingIndex = allTicketsUpdated.indexOfFirst { it.ticketId == ticket.ticketId }
                    if (existingIndex != -1) {
                        allTicketsUpdated[existingIndex] = ticket
                    } else {
                        allTicketsUpdated.add(ticket)
                    }
                }
                _allTickets.value = allTicketsUpdated
                // Save all tickets to database
                saveTicketsToDb(allTicketsUpdated)

                // Both counters come from the server, so currentPage reflects the page actually
                // returned rather than the one requested.
                _currentPage.value = response.number
                _totalPages.value = response.totalPages
            } else {
                // Ошибка загрузки
                Napier.w("Failed to fetch tickets", tag = "TicketListVM")
                _hasLoadingError.value = true
                _lastLoadSuccess.value = false
                
                // Try to load cached tickets if not appending
                if (!append) {
                    val currentUsername = preferencesStorage.getUsername()
                    val cachedTickets = if (!currentUsername.isNullOrBlank()) {
                        ticketListDao.getTicketsByUsername(currentUsername)
                    } else {
                        emptyList()
                    }
                    
                    if (cachedTickets.isNotEmpty()) {
                        val mappedTickets = cachedTickets
                            .map { it.toTicketResponse() }
                            .sortedByDescending { it.createdAt }
                        _allTickets.value = mappedTickets
                        _ticketList.value = mappedTickets
                    }
                }
            }
        } catch (e: Exception) {
            // Исключение при загрузке
            Napier.e("Failed to load tickets", tag = "TicketListVM")
            // An exception sets the error flags but does not try the cache, unlike the
            // null-response branch.
            _hasLoadingError.value = true
            _lastLoadSuccess.value = false
        } finally {
            // Clears loading for full loads even after an exception; append loads never set it.
            if (!append) _isLoading.value = false
        }
    }

    /**
     * Runs the two steps in order and suspends until both finish, so refreshData clears its flag
     * only after the page load.
     */
    private suspend fun refreshTickets() {
        try {
            fetchAllTickets()
            loadTicketsPage(0, _selectedFilter.value)
        } catch (e: Exception) {
            Napier.e("Refresh failed", tag = "TicketListVM")
        }
    }

    /**
     * Picks active tickets from _allTickets and cancels them one request at a time. A failed or
     * throwing request is logged and skipped. Returns true when none were active or every request
     * succeeded. Example: with 3 active and 2 accepted it returns false, but those 2 are still
     * marked cancelled locally.
     */
    suspend fun cancelAllActiveTickets(): Boolean {
        return try {
            val activeTickets = _allTickets.value.filter { it.isActive() }
            if (activeTickets.isEmpty()) return true

            val cancelledTicketIds = mutableSetOf<Long>()
            activeTickets.forEach { ticket ->
                try {
                    val success = apiService.updateWorkOrder(
                        ticketId = ticket.ticketId,
                        updateData = mapOf("replyStatus" to "CANCELLED")
                    )
                    if (success) {
                        cancelledTicketIds.add(ticket.ticketId)
                    } else {
                        Napier.w("Failed to cancel a ticket", tag = "TicketListVM")
                    }
                } catch (e: Exception) {
                    Napier.e("Error cancelling a ticket", tag = "TicketListVM")
                }
            }

            // Apply status change locally
            if (cancelledTicketIds.isNotEmpty()) {
                val updatedAll = _allTickets.value.map { ticket ->
                    if (ticket.ticketId in cancelledTicketIds) ticket.copy(replyStatus = "CANCELLED") else ticket
                }
                _allTickets.value = updatedAll

                // Persist to DB
                cancelledTicketIds.forEach { id ->
                    ticketListDao.updateStatus(id, "CANCELLED")
                }

                var updatedList = _ticketList.value.map { ticket ->
                    if (ticket.ticketId in cancelledTicketIds) ticket.copy(replyStatus = "CANCELLED") else ticket
                }
                // Remove from filtered view if the active filter excludes cancelled
                if (_selectedFilter.value != TicketFilter.ALL && _selectedFilter.value != TicketFilter.CANCELLED) {
                    updatedList = updatedList.filter { it.ticketId !in cancelledTicketIds }
                }
                _ticketList.value = updatedList

                // Reloads page 0 in the background so server data replaces the local patch; the
                // polling refresh is called without waiting for it.
                launchLoadTicketsPage(0, _selectedFilter.value)
                ticketNotificationViewModel.refreshPollingState()
            }

            cancelledTicketIds.size == activeTickets.size
        } catch (e: Exception) {
            Napier.e("Bulk cancel failed", tag = "TicketListVM")
            false
        }
    }

    /**
     * onComplete is invoked on the IO coroutine, not on the main thread.
     */
    fun cancelAllActiveTicketsAsync(onComplete: (Boolean) -> Unit = {}) {
        viewModelScope.launch(Dispatchers.IO) {
            val success = cancelAllActiveTickets()
            onComplete(success)
        }
    }

    /**
     * Same patch-then-reload sequence as the bulk cancel, for one id. A false server result leaves
     * all local state unchanged.
     */
    fun cancelTicket(ticketId: Long) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = apiService.updateWorkOrder(
                    ticketId = ticketId,
                    updateData = mapOf("replyStatus" to "CANCELLED")
                )
                
                if (response) {
                    // Update local state immediately
                    val updatedAll = _allTickets.value.map { ticket ->
                        if (ticket.ticketId == ticketId) {
                            ticket.copy(replyStatus = "CANCELLED")
                        } else ticket
                    }
                    _allTickets.value = updatedAll
                    ticketListDao.updateStatus(ticketId, "CANCELLED")

                    var updatedList = _ticketList.value.map { ticket ->
                        if (ticket.ticketId == ticketId) {
                            ticket.copy(replyStatus = "CANCELLED")
                        } else ticket
                    }
                    // Remove from filtered view if needed
                    if (_selectedFilter.value != TicketFilter.ALL && _selectedFilter.value != TicketFilter.CANCELLED) {
                        updatedList = updatedList.filter { it.ticketId != ticketId }
                    }
                    _ticketList.value = updatedList

                    launchLoadTicketsPage(0, _selectedFilter.value)
                    ticketNotificationViewModel.refreshPollingState()
                } else {
                    Napier.w("Cancel ticket request rejected by server", tag = "TicketListVM")
                }
            } catch (e: Exception) {
                Napier.e("Failed to cancel ticket", tag = "TicketListVM")
            }
        }
    }

    /**
     * Builds the request from the device info captured at construction and the current app
     * version. On success it reloads the current page with the current filter and returns at once,
     * without waiting for that reload. A null response shows a localized toast on Main and returns
     * null; an exception returns null with no toast.
     */
    suspend fun createTicket(title: String): CreateTicketResponse? {
        return try {
            val response = apiService.createTicket(
                TicketRequest(
                    ticketTitle = title,
                    deviceModel = deviceInfo.deviceModel,
                    deviceType = deviceInfo.deviceType,
                    deviceOS = deviceInfo.deviceOS,
                    osVersion = deviceInfo.deviceVersion,
                    appVersion = getCurrentAppVersion()
                )
            )

            if (response != null) {
                launchLoadTicketsPage(_currentPage.value, _selectedFilter.value)
                ticketNotificationViewModel.refreshPollingState()
                response
            } else {
                Napier.e("Failed to create ticket", tag = "TicketListVM")
                withContext(Dispatchers.Main) {
                    showToastMessage(Strings.removeDeviceFailContent2(getCurrentLocale()))
                }
                null
            }
        } catch (e: Exception) {
            Napier.e("Failed to create ticket", tag = "TicketListVM")
            null
        }
    }

    /**
     * Called for its side effect: findTicketById refetches the full list and inserts the ticket
     * into the view when it is missing from memory.
     */
    fun ensureTicketLoaded(ticketId: Long) {
        viewModelScope.launch(Dispatchers.IO) {
            // We only need to know it's found or not
            val found = findTicketById(ticketId)
            if (found == null) {
                Napier.e("Ticket not found after fetch", tag = "TicketListVM")
            }
        }
    }

    /**
     * Replaces _allTickets wholesale and caches it; on a null response or an exception the
     * previous list stays.
     */
    suspend fun fetchAllTickets() {
        try {
            val response = apiService.getAllTickets()
            if (response != null) {
                _allTickets.value = response.content
                saveTicketsToDb(response.content)
            } else {
                Napier.e("Failed to fetch all tickets", tag = "TicketListVM")
            }
        } catch (e: Exception) {
            Napier.e("Failed to fetch all tickets", tag = "TicketListVM")
        }
    }

    /**
     * Pages outside 0 until totalPages are ignored without a load. Example: with totalPages 3,
     * pages 0 to 2 load and 3 does nothing. In append mode currentPage changes only from the
     * response.
     */
    suspend fun fetchPage(page: Int, append: Boolean = false) {
        if (page in 0 until totalPages.value) {
            if (!append) _currentPage.value = page
            loadTicketsPage(
                page = page,
                filter = _selectedFilter.value,
                append = append
            )
        }
    }

    /**
     * Returns from memory when possible. Otherwise it refetches every ticket, replacing
     * _allTickets and the cache. A ticket found that way is replaced or appended in _ticketList
     * whatever the selected filter.
     */
    suspend fun findTicketById(ticketId: Long): CreateTicketResponse? {
        try {
            _allTickets.value.find { it.ticketId == ticketId }?.let { return it }

            val response = apiService.getAllTickets()
            if (response != null) {
                _allTickets.value = response.content
                saveTicketsToDb(response.content)
                val foundTicket = response.content.find { it.ticketId == ticketId }
                return if (foundTicket != null) {
                    val allTicketsUpdated = _ticketList.value.toMutableList()
                    val existingIndex = allTicketsUpdated.indexOfFirst { it.ticketId == foundTicket.ticketId }
                    if (existingIndex != -1) {
                        allTicketsUpdated[existingIndex] = foundTicket
                    } else {
                        allTicketsUpdated.add(foundTicket)
                    }
                    _ticketList.value = allTicketsUpdated
                    foundTicket
                } else {
                    Napier.w("Ticket not found after fetch", tag = "TicketListVM")
                    null
                }
            } else {
                Napier.e("Failed to fetch tickets for lookup", tag = "TicketListVM")
            }
            return null
        } catch (e: Exception) {
            Napier.e("Ticket lookup failed", tag = "TicketListVM")
            return null
        }
    }

    /**
     * Same refresh as refreshData, but it leaves isRefreshing untouched.
     */
    fun initRefresh() {
        viewModelScope.launch(Dispatchers.IO) {
            refreshTickets()
        }
    }

    /**
     * Appends only while another page exists. Example: current page 2 of 3 gives nextPage 3, which
     * is not below 3, so nothing loads.
     */
    fun loadNextPage() {
        val nextPage = _currentPage.value + 1
        if (nextPage < _totalPages.value) {
            launchLoadTicketsPage(nextPage, _selectedFilter.value, true)
        }
    }

    /**
     * Sets currentPage before the launch, so the UI switches at once; the response then overwrites
     * it.
     */
    fun loadPage(page: Int) {
        if (page in 0 until _totalPages.value) {
            _currentPage.value = page
            launchLoadTicketsPage(page, _selectedFilter.value)
        }
    }

    fun refreshData() {
        isRefreshing.value = true
        viewModelScope.launch(Dispatchers.IO) {
            try {
                refreshTickets()
            } finally {
                isRefreshing.value = false
            }
        }
    }
    
    /**
     * Reloads page 0 with the current filter and replaces the view; unlike refreshData it does not
     * refetch the full list first.
     */
    fun resetPagination() {
        isRefreshing.value = true
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // The load finishes before the refreshing flag clears; page 0 is set once it
                // returns.
                loadTicketsPage(0, _selectedFilter.value, append = false)
                _currentPage.value = 0
            } finally {
                isRefreshing.value = false
            }
        }
    }
    
    /**
     * Selecting the filter already active does nothing. The new filter is stored before the
     * launch, so the page 0 load and later calls use it.
     */
    fun setFilter(filter: TicketFilter) {
        if (_selectedFilter.value != filter) {
            _selectedFilter.value = filter
            viewModelScope.launch(Dispatchers.IO) {
                loadTicketsPage(0, _selectedFilter.value)
            }
        }
    }
    
    /**
     * Clears the error flag on the caller's thread so the UI leaves the error state before the
     * coroutine starts; loadTicketsPage sets both flags again.
     */
    fun retryLoadTickets() {
        _hasLoadingError.value = false
        viewModelScope.launch(Dispatchers.IO) {
            _isLoading.value = true
            loadTicketsPage(0, _selectedFilter.value, append = false)
        }
    }
    
    /**
     * Copies every response field into a cache row, stamping it with the given time.
     */
    private fun CreateTicketResponse.toCachedTicketListItem(timestamp: Long): CachedTicketListItem {
        return CachedTicketListItem(
            ticketId = this.ticketId,
            userId = this.userId,
            ticketTitle = this.ticketTitle,
            replyStatus = this.replyStatus,
            createdAt = this.createdAt,
            updatedAt = this.updatedAt,
            jsonVersion = this.jsonVersion,
            membershipLevel = this.membershipLevel,
            deviceIp = this.deviceIp,
            deviceModel = this.deviceModel,
            deviceType = this.deviceType,
            appVersion = this.appVersion,
            osVersion = this.osVersion,
            deviceOS = this.deviceOS,
            username = this.username,
            email = this.email,
            createdBy = this.createdBy,
            cacheTimestamp = timestamp
        )
    }

    /**
     * Reverse of the mapping above; cacheTimestamp has no counterpart in the response and is
     * dropped.
     */
    private fun CachedTicketListItem.toTicketResponse(): CreateTicketResponse {
        return CreateTicketResponse(
            ticketId = this.ticketId,
            userId = this.userId,
            ticketTitle = this.ticketTitle,
            replyStatus = this.replyStatus,
            createdAt = this.createdAt,
            updatedAt = this.updatedAt,
            jsonVersion = this.jsonVersion,
            membershipLevel = this.membershipLevel,
            deviceIp = this.deviceIp,
            deviceModel = this.deviceModel,
            deviceType = this.deviceType,
            appVersion = this.appVersion,
            osVersion = this.osVersion,
            deviceOS = this.deviceOS,
            username = this.username,
            email = this.email,
            createdBy = this.createdBy
        )
    }

    /**
     * Every row in one save gets the same timestamp. A failed insert is only logged, so a cache
     * error never turns a successful load into a failure.
     */
    @OptIn(ExperimentalTime::class)
    private suspend fun saveTicketsToDb(tickets: List<CreateTicketResponse>) {
        try {
            val timestamp = Clock.System.now().toEpochMilliseconds()
            ticketListDao.insertAll(tickets.map { it.toCachedTicketListItem(timestamp) })
        } catch (e: Exception) {
            Napier.e("Failed to save tickets to DB", tag = "TicketListVM")
        }
    }
}
