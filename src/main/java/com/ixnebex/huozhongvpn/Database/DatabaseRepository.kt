/*
 * Mirrors per-user data usage, bypassed apps, bypassed domains and connection history from the
 * DAOs into StateFlows that callers observe. Call initialize() first: it stops any running
 * collectors, resets every flow to "UnknownUser" placeholders, fetches the user id from the API
 * service and then calls loadData(). loadData() makes a one-shot read, creating a missing usage
 * row, and then starts four staggered collectors that keep each flow in step with its DAO flow.
 * updateDataUsed() writes a new total under a mutex and patches the cached usage when it belongs
 * to the current user. Every coroutine runs on one IO scope with a SupervisorJob.
 */
package com.ixnebex.huozhongvpn.Database

import com.ixnebex.huozhongvpn.Network.APIService
import com.ixnebex.huozhongvpn.Network.AppInfo
import com.ixnebex.huozhongvpn.Network.DataUsage
import com.ixnebex.huozhongvpn.Network.Domain
import com.ixnebex.huozhongvpn.Network.UserConnectionHistory
import io.github.aakira.napier.Napier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class DatabaseRepository(
    internal val domainDao: FilteredDomainDao,
    internal val appDao: FilteredAppDao,
    internal val dataUsageDao: DataUsageDao,
    internal val connectionHistoryDao: ConnectionHistoryDao,
    private val apiService: APIService,
) {
    // Data usage
    internal val _dataUsage = MutableStateFlow<DataUsage?>(
        DataUsage(
            userId = "UnknownUser",
            dataUsed = 0L
        )
    )
    /**
     * Seeded with a zero-usage "UnknownUser" entry so observers get a value before loading;
     * nullable because the DAO usage flow may emit null.
     */
    val dataUsage: StateFlow<DataUsage?> = _dataUsage.asStateFlow()

    // Bypass apps list
    internal val _bypassApps = MutableStateFlow<List<AppInfo>>(emptyList())
    val bypassApps: StateFlow<List<AppInfo>> = _bypassApps.asStateFlow()

    // Bypass website list
    internal val _bypassWebsites = MutableStateFlow<List<Domain>>(emptyList())
    val bypassWebsites: StateFlow<List<Domain>> = _bypassWebsites.asStateFlow()

    // History
    internal val _connectionHistory = MutableStateFlow<List<UserConnectionHistory>>(emptyList())
    val connectionHistory: StateFlow<List<UserConnectionHistory>> = _connectionHistory.asStateFlow()

    // User id
    internal val _userId = MutableStateFlow<String>("UnknownUser")

    /**
     * These are public aliases of the same DAO instances passed to the constructor, not separate
     * DAOs.
     */
    val dbDomainDao = domainDao
    val dbAppDao = appDao
    val dbConnectionHistoryDao = connectionHistoryDao

    /**
     * SupervisorJob keeps one failing collector from cancelling the other jobs in this scope.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * Holds the jobs started by the latest loadData() call so the next reload or initialize() can
     * cancel them; it is not guarded by a lock.
     */
    private val dataCollectionJobs = mutableListOf<Job>()
    private val dataUsedMutex = Mutex()

    /**
     * Clearing after cancelling leaves the list holding only jobs that are still live.
     */
    private fun cancelDataCollectionJobs() {
        dataCollectionJobs.forEach { it.cancel() }
        dataCollectionJobs.clear()
    }

    private fun loadData(){
        cancelDataCollectionJobs()

        // One-shot load that fills every flow straight away, before the collectors below start
        // emitting.
        val initialDataJob =  coroutineScope.launch {
            try {
                // The id is read once, so a setUserId() call made during this job still loads data
                // for the earlier user.
                val initialUserId = _userId.value
                Napier.i("[Db Repository] db get UserId: ${initialUserId}")
                // Ensure default DataUsage entry exists and get initial data
                val initialDataUsage = dataUsageDao.getDataUsageOnce(initialUserId)
                if (initialDataUsage != null) {
                    _dataUsage.value = initialDataUsage
                } else {
                    val defaultDataUsage = DataUsage(userId = initialUserId, dataUsed = 0L)
                    // Creating the row here means the usage collector and later updateDataUsed()
                    // calls find an existing entry for this user.
                    dataUsageDao.upsertDataUsage(defaultDataUsage)
                    _dataUsage.value = defaultDataUsage
                    Napier.i("[Db Repository] Initialized default DataUsage in db")
                }

                // Load apps
                _bypassApps.value = appDao.getAllAppsSync()

                // Load domains
                _bypassWebsites.value = domainDao.getAllDomainsSync()

                // Load connection history
                _connectionHistory.value = connectionHistoryDao.getAllHistorySync(initialUserId)

                Napier.i("[Db Repository] Repository loaded bypass apps: ${_bypassApps.value.joinToString { it.appName }}")
                Napier.i("[Db Repository] Repository loaded bypass websites: ${_bypassWebsites.value.joinToString { it.domainName }}")
                Napier.i("[Db Repository] Repository loaded connection history: ${_connectionHistory.value.size}")
            } catch (e: Exception) {
                Napier.i("[Db Repository] Error fetching initial data from repository: ${e.message}")
            }
        }
        dataCollectionJobs.add(initialDataJob)
        coroutineScope.launch {
            // The 100, 200, 300 and 400 ms delays space the collectors out behind the one-shot
            // load. They only make it likely that the snapshot lands first, without guaranteeing
            // that order.
            delay(100L)
            try {
                // Collect apps as Flow
                appDao.getAllApp().collectLatest { apps ->
                    _bypassApps.value = apps.toList() // Ensure new list instance
                    Napier.i("[Db Repository] Repository updated apps: ${_bypassApps.value.joinToString { it.appName }}")
                }
            } catch (e: Exception) {
                Napier.i("[Db Repository]Error fetching apps in repository: ${e.message}")
            }
        }.let { dataCollectionJobs.add(it) }

        coroutineScope.launch {
            delay(200L)
            try {
                // Collect domains as Flow
                domainDao.getAllDomain().collectLatest { domains ->
                    _bypassWebsites.value = domains.toList() // Ensure new list instance
                    Napier.i("[Db Repository] Repository updated domain: ${_bypassWebsites.value.joinToString { it.domainName }}")
                }
            } catch (e: Exception) {
                Napier.i("[Db Repository]Error fetching domains in repository: ${e.message}")
            }
        }.let { dataCollectionJobs.add(it) }

        coroutineScope.launch {
            delay(300L)
            try {
                // Collect connection history as Flow
                val currentUserId = _userId.value
                // The query is bound to the captured id, so after setUserId() this collector keeps
                // running for the old user, and the check below drops its emissions until
                // loadData() runs again.
                connectionHistoryDao.getAllHistory(currentUserId).collectLatest { history ->
                    // Safeguard to prevent collecting history for stale userId
                    if (currentUserId == _userId.value) {
                        _connectionHistory.value = history.toList() // Ensure new list instance
                        Napier.i("[Db Repository] UserId: ${currentUserId}")
                        Napier.i("[Db Repository] Repository updated history size: ${_connectionHistory.value.size}")
                        Napier.i("[Db Repository]Repository updated history:\n${_connectionHistory.value.joinToString("\n") { history ->
                            "UserId: ${history.userId}, Node: ${history.nodeName}, NodeId: ${history.serverId}, Region: ${history.regionName}, ConnectionStart: ${history.timeConnected}, ConnectionEnd: ${history.timeDisconnected}, ConnectionTimeMiles: ${history.connectionTime}"
                        }}")
                    }
                }
            } catch (e: Exception) {
                Napier.i("[Db Repository] Error fetching history in repository: ${e.message}")
            }
        }.let { dataCollectionJobs.add(it) }

        // Load data usage
        coroutineScope.launch {
            delay(400L)
            try {
                val currentUserId = _userId.value
                dataUsageDao.getDataUsage(currentUserId).collectLatest { dataUsage ->
                    // Safeguard to prevent collecting data usage for stale userId
                    if (currentUserId == _userId.value) {
                        // Can become null if the DAO flow emits null for a user with no row.
                        _dataUsage.value = dataUsage
                        Napier.i("[Db Repository]Loaded usage for user $currentUserId: used=${dataUsage?.dataUsed ?: 0}")
                    }
                }
            } catch (e: Exception) {
                Napier.i("[Db Repository]Error fetching data usage: ${e.message}")
            }
        }.let { dataCollectionJobs.add(it) }
    }
    /**
     * Restores the same placeholders the fields start with, so observers see an empty, zero-usage
     * state while the user id is being fetched.
     */
    private fun resetData() {
        _userId.value = "UnknownUser"
        _dataUsage.value = DataUsage(userId = "UnknownUser", dataUsed = 0L)
        _bypassWebsites.value = emptyList()
        _bypassApps.value = emptyList()
        _connectionHistory.value = emptyList()
    }
    /**
     * Cancelling before resetting stops old collectors from writing stale data back into the
     * cleared flows; loadData() cancels again, which is then a no-op.
     */
    suspend fun initialize() {
        cancelDataCollectionJobs()
        resetData()

        try {
            val userInfo = apiService.retrieveUserInformation()
            // A null user info and a thrown exception both fall back to "UnknownUser", and data is
            // loaded in either case.
            _userId.value = userInfo?.id ?: "UnknownUser" // Default if no user info
            Napier.i("[Db Repository] Fetched userId: ${_userId.value}")

            // Load data after userId is set
            loadData()
        } catch (e: Exception) {
            // The fallback still calls loadData(), so the flows fill with the placeholder user's
            // rows rather than staying empty.
            _userId.value = "UnknownUser"
            Napier.i("[Db Repository] Failed to get user info in db: ${e.message}")

            // Proceed with data loading with "UnknownUser"
            loadData()
        }
    }

    /**
     * Changes only the id; nothing is reloaded, so the history and usage collectors ignore
     * emissions until loadData() is run again for the new id.
     */
    fun setUserId(userId: String) {
        _userId.value = userId
    }

    fun updateDataUsed(newDataUsed: Long) {
        // UNDISPATCHED runs the body on the caller's thread up to the first suspension, so
        // successive calls reach the mutex in call order. The mutex then serialises each
        // read-then-write against the database.
        coroutineScope.launch(start = CoroutineStart.UNDISPATCHED) {
            dataUsedMutex.withLock { withContext(Dispatchers.IO) {
            try {
                val userId = _userId.value
                // The value replaces the stored total rather than adding to it. For example, with
                // no row for user "u1", a call with 500 inserts DataUsage("u1", 500); if a row
                // exists, only its dataUsed is set to 500.
                if (dataUsageDao.getDataUsageOnce(userId) == null) {
                    dataUsageDao.upsertDataUsage(DataUsage(userId = userId, dataUsed = newDataUsed))
                } else {
                    dataUsageDao.updateDataUsed(newDataUsed, userId)
                }
                // Update StateFlow to reflect change
                val current = _dataUsage.value
                // The cached value is patched only when it already belongs to this user; a null
                // value or another user's entry is left for the usage collector to refresh.
                if (current != null && current.userId == userId) {
                    _dataUsage.value = current.copy(dataUsed = newDataUsed)
                }
            } catch (e: Exception) {
                Napier.i("[Db Repository]Error updating data used: ${e.message}")
            }
            } }
        }
    }
}
