/*
 * Backs a developer screen by exposing traffic usage, connection-history size, user id, crash
 * info, an editable dev config and two in-memory log lists as StateFlows. Live and Xray logging
 * each launch a coroutine in viewModelScope that collects PlatformLogger's stream. Each one keeps
 * matching entries in a newest-first list capped at maxLogEntries, and its stop method cancels the
 * job and calls stopPlatformLogging. The overridden initializeWithApi loads usage, history size,
 * user id and crash info one after another. Config edits move through the dialog flag, update
 * _devConfig and are then saved to PreferencesStorage.
 */
package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.CrashInfo
import com.ixnebex.huozhongvpn.Database.DatabaseRepository
import com.ixnebex.huozhongvpn.Network.APIService
import com.ixnebex.huozhongvpn.PreferencesStorage
import com.ixnebex.huozhongvpn.logging.DeveloperLog
import com.ixnebex.huozhongvpn.logging.LogLevel
import com.ixnebex.huozhongvpn.logging.PlatformLogger
import io.github.aakira.napier.Napier
import java.util.concurrent.CancellationException
import kotlin.math.round
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

/**
 * apiService goes to BaseApiViewModel, and getUserInfo and getDataUsage reach it through the
 * inherited apiService.
 */
class DeveloperViewModel(
    private val preferencesStorage: PreferencesStorage,
    apiService: APIService,
    private val dbRepository: DatabaseRepository
) : BaseApiViewModel(apiService) {
    /**
     * Written only by getDataUsage, where a null field from the server becomes 0; the UI can pass
     * it to formatBytes.
     */
    private val _trafficUsage = MutableStateFlow<Long>(0)
    val trafficUsage: StateFlow<Long> = _trafficUsage.asStateFlow()

    private val _serverLimit = MutableStateFlow<Long>(0)
    val serverLimit: StateFlow<Long> = _serverLimit.asStateFlow()

    //region Dev Mode
    private val _showConfigEditDialog = MutableStateFlow(false) // Whether the config edit dialog is shown
    val showConfigEditDialog: StateFlow<Boolean> = _showConfigEditDialog.asStateFlow()

    private val _devConfig = MutableStateFlow<String>("")
    val devConfig: StateFlow<String> = _devConfig.asStateFlow()
    /**
     * Holds a snapshot of the repository's connectionHistory size taken at the last getHistory
     * call, so it does not follow later changes by itself.
     */
    private val _historySize = MutableStateFlow(0)
    val historySize = _historySize.asStateFlow()
    /**
     * Holds either the fetched user id or the fallback text "Unknown User"; clearHistory passes
     * whatever value is here to deleteAllHistory.
     */
    private val _userId = MutableStateFlow("")
    val userId: StateFlow<String> = _userId.asStateFlow()


    //endregion

    //region Crashinfo
    private val _crashInfo = MutableStateFlow<CrashInfo?>(null)
    val crashInfo: StateFlow<CrashInfo?> = _crashInfo.asStateFlow()


    // Filter for specific tags only
    private val _filterTag = MutableStateFlow("")
    val filterTag: StateFlow<String> = _filterTag.asStateFlow()

    // Auto-scroll to bottom for live logs
    private val _autoScroll = MutableStateFlow(true)
    val autoScroll: StateFlow<Boolean> = _autoScroll.asStateFlow()


    // Auto-scroll to bottom for Xray logs
    private val _xrayAutoScroll = MutableStateFlow(true)
    val xrayAutoScroll: StateFlow<Boolean> = _xrayAutoScroll.asStateFlow()


    /**
     * Besides marking the live job as running, this flag gates addManualLog and the intake of
     * streamed entries.
     */
    private val _isLiveLogging = MutableStateFlow(false)
    val isLiveLogging: StateFlow<Boolean> = _isLiveLogging.asStateFlow()

    private val _liveLogEntries = MutableStateFlow<List<DeveloperLog>>(emptyList())
    val liveLogEntries: StateFlow<List<DeveloperLog>> = _liveLogEntries.asStateFlow()

    // Dedicated Xray logging state
    private val _isXrayLogging = MutableStateFlow(false)
    val isXrayLogging: StateFlow<Boolean> = _isXrayLogging.asStateFlow()

    private val _xrayLogEntries = MutableStateFlow<List<DeveloperLog>>(emptyList())
    val xrayLogEntries: StateFlow<List<DeveloperLog>> = _xrayLogEntries.asStateFlow()

    // Maximum number of log entries to keep in memory
    private val maxLogEntries = 1000

    /**
     * Each job is null when its logging is not running; the stop methods cancel the job and reset
     * it to null.
     */
    private var liveLoggingJob: Job? = null
    private var xrayLoggingJob: Job? = null

    // Platform-specific logger
    private val platformLogger = PlatformLogger()

    // Original Napier tags
    private var originalNapierTags: MutableSet<String> = mutableSetOf()

    private var logCounter = 0L

    /**
     * An empty filter accepts every tag; otherwise the match is a case-insensitive substring, e.g.
     * filter "xray" accepts tag "GoXrayCore". Only streamed live entries pass through here, so
     * manual and Xray entries ignore the filter.
     */
    private fun shouldIncludeLog(tag: String): Boolean {
        val filterTag = _filterTag.value
        return if (filterTag.isNotEmpty()) {
            tag.contains(filterTag, ignoreCase = true)
        } else {
            true
        }
    }

    /**
     * A new list is built and assigned because StateFlow emits only when the new value differs
     * from the old one, and in-place mutation would not notify collectors. Entries arrive one at a
     * time, so one removal keeps the size at most 1000: the 1001st insert drops the oldest entry
     * at the last index.
     */
    private fun addLiveLogEntry(log: DeveloperLog) {
        val currentList = _liveLogEntries.value.toMutableList()
        currentList.add(0, log) // Add to beginning for newest first
        if (currentList.size > maxLogEntries) {
            currentList.removeAt(currentList.size - 1)
        }
        _liveLogEntries.value = currentList
    }

    /**
     * Entries are recorded only while live logging is on, and they skip the tag filter.
     */
    fun addManualLog(level: LogLevel, tag: String, message: String, details: String = "") {
        if (_isLiveLogging.value) {
            val log = DeveloperLog(
                timestamp = getCurrentTimestamp(),
                level = level,
                tag = tag,
                message = message
            )
            addLiveLogEntry(log)
        }
    }

    /**
     * Clears only the live list; the Xray list is reset separately by clearXrayLogs.
     */
    fun clearLogs() {
        _liveLogEntries.value = emptyList()
        logCounter = 0
        Napier.i("Cleared developer logs", tag = "LogService")
    }

    fun setInitDevConfig(configJson: String){

        _devConfig.value = configJson
    }

    fun onEditConfigClick() {
        _showConfigEditDialog.value = true
    }

    fun onEditConfigDismiss() {
        _showConfigEditDialog.value = false
    }

    /**
     * Reads the stored config from PreferencesStorage, not the in-memory _devConfig.
     */
    suspend fun getEditedDevConfig() = preferencesStorage.getDevConfig()


    /**
     * The UI state changes at once, while the save runs afterwards in a coroutine whose failure is
     * not reported here.
     */
    fun onChangeConfigApply(newConfig: String) {
        _devConfig.value = newConfig
        _showConfigEditDialog.value = false
        viewModelScope.launch {
            preferencesStorage.saveDevConfig(_devConfig.value)
        }
    }

    /**
     * Clears only the stored config; _devConfig keeps its current text until set again.
     */
    suspend fun useOriConfig(){
        preferencesStorage.clearDevConfig()
    }

    private fun getHistory() {
        _historySize.value = dbRepository.connectionHistory.value.size
    }

    /**
     * Formats local time as HH:mm:ss.SSS, e.g. 9:05:07 with 42_000_000 ns gives "09:05:07.042".
     */
    private fun getCurrentTimestamp(): String {
        val now = Clock.System.now()
        val localDateTime = now.toLocalDateTime(TimeZone.currentSystemDefault())
        return "${localDateTime.hour.toString().padStart(2, '0')}:" +
                "${localDateTime.minute.toString().padStart(2, '0')}:" +
                "${localDateTime.second.toString().padStart(2, '0')}." +
                "${(localDateTime.nanosecond / 1_000_000).toString().padStart(3, '0')}"
    }

    fun formatedLogOutput(log: DeveloperLog): String {
        return "${log.tag} ${log.level.name}: ${log.message}"
    }

    /**
     * Converts to mebibytes rounded to two decimals, e.g. 1_000_000 gives 0.9536…, then
     * round(95.37)=95, so the result is "0.95"; Double.toString drops trailing zeros, so 1_048_576
     * gives "1.0".
     */
    fun formatBytes(bytes: Long): String {
        val mb = 1024 * 1024
        val value = bytes.toDouble() / mb
        return (round(value * 100) / 100).toString()
    }

    fun setTagFilter(tag: String) {
        _filterTag.value = tag
        Napier.i("Tag filter set to: $tag", tag = "LogService")
    }


    /**
     * The stop entry is added after the flag is cleared, and it goes to the Xray list directly
     * because addXrayLogEntry has no flag check.
     */
    fun stopXrayLogging() {
        _isXrayLogging.value = false
        xrayLoggingJob?.cancel()
        xrayLoggingJob = null
        platformLogger.stopPlatformLogging()

        val xrayLog = DeveloperLog(
            timestamp = getCurrentTimestamp(),
            level = LogLevel.INFO,
            tag = "GoLog",
            message = "Xray logging stopped at ${getCurrentTimestamp()}"
        )
        addXrayLogEntry(xrayLog)
    }

    /**
     * The final entry goes through addLiveLogEntry rather than addManualLog, because addManualLog
     * would drop it now that _isLiveLogging is false.
     */
    fun stopLogging() {
        _isLiveLogging.value = false
        liveLoggingJob?.cancel()
        liveLoggingJob = null

        // Stop platform logging
        platformLogger.stopPlatformLogging()

        Napier.i("Stopped live logging", tag = "LogService")
        addLiveLogEntry(
            DeveloperLog(
                timestamp = getCurrentTimestamp(),
                level = LogLevel.INFO,
                tag = "LogService",
                message = "Live logging stopped"
            )
        )
    }

    fun startXrayLogging() {
        getCurrentTimestamp()

        // Returning early here stops a second collector job from being launched while one is
        // running.
        if (_isXrayLogging.value) return

        _isXrayLogging.value = true
        Napier.i("Started Xray logging", tag = "XrayLogger")

        val xrayLog = DeveloperLog(
            timestamp = getCurrentTimestamp(),
            level = LogLevel.INFO,
            tag = "GoLog",
            message = "Xray logging started at ${getCurrentTimestamp()}"
        )
        addXrayLogEntry(xrayLog)

        // Start real-time Xray logging
        xrayLoggingJob = viewModelScope.launch {
            try {
                // Start platform-specific logging to capture Xray core logs
                platformLogger.startPlatformLogging().collect { platformLog ->
                    // Filter to only show Xray-related logs
                    if (platformLog.tag.contains(
                            "GoLog",
                            ignoreCase = true
                        ) || platformLog.tag.contains("Xray", ignoreCase = true)
                    ) {
                        addXrayLogEntry(platformLog)
                    }
                }
            } catch (e: CancellationException) {
                // On the JVM, kotlinx's CancellationException is this same java.util.concurrent
                // type, so cancel() from stopXrayLogging lands here.
                Napier.e("Xray Logging stop by user",tag = "[DeveloperViewModel]")

                // Rethrowing lets the coroutine finish as cancelled instead of treating the stop
                // as a normal return.
                throw e
            } catch (e: Exception) {
                // Any other failure in the flow ends collection, and the error is shown as an
                // entry in the Xray list.
                Napier.e("Failed to start Xray logging: ${e.message}", tag = "XrayLogger")
                val errorLog = DeveloperLog(
                    timestamp = getCurrentTimestamp(),
                    level = LogLevel.ERROR,
                    tag = "GoLog",
                    message = "Failed to start logging: ${e.message}"
                )
                addXrayLogEntry(errorLog)
            }
        }

        // This goes to the live list only if live logging is currently on.
        addManualLog(
            LogLevel.INFO,
            "XrayLogger",
            "Xray core logging started"
        )
    }

    fun clearXrayLogs() {
        _xrayLogEntries.value = emptyList()
        Napier.i("Cleared Xray logs", tag = "XrayLogger")
        addManualLog(
            LogLevel.INFO,
            "XrayLogger",
            "Xray logs cleared"
        )
    }

    fun toggleAutoScroll() {
        _autoScroll.value = !_autoScroll.value
    }

    fun toggleXrayAutoScroll() {
        _xrayAutoScroll.value = !_xrayAutoScroll.value
    }

    private fun addXrayLogEntry(log: DeveloperLog) {
        val currentList = _xrayLogEntries.value.toMutableList()
        currentList.add(0, log) // Add to beginning for newest first
        if (currentList.size > maxLogEntries) {
            currentList.removeAt(currentList.size - 1)
        }
        _xrayLogEntries.value = currentList
    }

    fun startLiveLogging() {
        if (_isLiveLogging.value) return

        _isLiveLogging.value = true
        Napier.i("[DeveloperViewModel] Started Live logging", tag = "DeveloperViewModel")
        val startLog = DeveloperLog(
            timestamp = getCurrentTimestamp(),
            level = LogLevel.INFO,
            tag = "DeveloperViewModel",
            message = "Live logging started at ${getCurrentTimestamp()}"
        )
        addLiveLogEntry(startLog)

        // Start real-time log monitoring
        liveLoggingJob = viewModelScope.launch {
            try {
                // Start platform-specific logging
                platformLogger.startPlatformLogging().collect { platformLog ->
                    // Only add logs while live logging is on and the tag passes the filter
                    if (_isLiveLogging.value && shouldIncludeLog(platformLog.tag)) {
                        addLiveLogEntry(platformLog)
                    }
                }
            } catch (e: CancellationException) {
                Napier.e("Live Logging stop by user",tag = "[DeveloperViewModel]")
                throw e
            } catch (e: Exception) {
                Napier.e("Failed to start Xray logging: ${e.message}", tag = "DeveloperViewModel")
                val errorLog = DeveloperLog(
                    timestamp = getCurrentTimestamp(),
                    level = LogLevel.ERROR,
                    tag = "DeveloperViewModel",
                    message = "Failed to start logging: ${e.message}"
                )
                addLiveLogEntry(errorLog)
            }
        }

        // _isLiveLogging is already true here, so this entry is always recorded in the live list.
        addManualLog(
            LogLevel.INFO,
            "XrayLogger",
            "Xray core logging started"
        )
    }


    /**
     * Deletion is keyed by the current _userId value. After a 100 ms pause, historySize is re-read
     * from the repository's connectionHistory.
     */
    suspend fun clearHistory() {
        Napier.i(_userId.value + "Clear User History: ")

        dbRepository.dbConnectionHistoryDao.deleteAllHistory(_userId.value)

        delay(100)
        getHistory()
    }



    //endregion

    private suspend fun getUserInfo() {
        try {
            // A null response or a null id both give "Unknown User", as does any exception.
            val userInfo = apiService.retrieveUserInformation()
            val displayName = userInfo?.id ?: "Unknown User"
            _userId.value = displayName
        } catch (e: Exception) {
            Napier.e("Failed to get user info in homeViewModel")
            _userId.value = "Unknown User"

        }
    }


    /**
     * A null result leaves the previous usage and limit unchanged. Exceptions are not caught here,
     * so they propagate to the caller.
     */
    suspend fun getDataUsage() {
        val usageResult = apiService.recordTrafficUsage(0)

        usageResult?.let { usage ->
            _trafficUsage.value = usage.currentUsage ?: 0L
            _serverLimit.value = usage.maxUsage ?: 0L
        }
        Napier.i("GetFromServer $usageResult ")
    }

    /**
     * Returns at once and loads in viewModelScope; a null result from storage clears any crash
     * info shown before.
     */
    fun loadCrashInfo() {
        viewModelScope.launch {
            try {
                val crashData = preferencesStorage.getLastUncaughtExceptionDev()
                _crashInfo.value = crashData

                crashData?.let { crash ->
                    Napier.i("Loaded crash info: ${crash.message ?: "Unknown exception"} at ${crash.timestamp} on thread ${crash.threadName}")
                }

            } catch (e: Exception) {
                Napier.e("Failed to load crash info: ${e.message}")
            }
        }
    }

    /**
     * _crashInfo is reset only after the stored record is removed. On failure, the error reaches
     * the live list only if live logging is on.
     */
    fun clearCrashInfo() {
        viewModelScope.launch {
            try {
                preferencesStorage.clearUncaughtExceptionDev()
                _crashInfo.value = null
                Napier.i("Crash info cleared successfully")
            } catch (e: Exception) {
                Napier.e("Failed to clear crash info: ${e.message}")
                addManualLog(
                    LogLevel.ERROR,
                    "CrashHandler",
                    "Failed to clear crash info: ${e.message}"
                )
            }
        }
    }

    /**
     * Steps run in order inside a single try, so an exception from getDataUsage or getUserInfo's
     * caller chain skips every later step. loadCrashInfo only launches its own coroutine, so this
     * method does not wait for the crash data to load.
     */
    override suspend fun initializeWithApi() {
        Napier.i("initializeWithApi [DeveloperViewModel] - CALLED")
        try {
            getDataUsage()

            getHistory()

            getUserInfo()

            loadCrashInfo()


            Napier.i("initializeWithApi [DeveloperViewModel] - COMPLETED")
        } catch (e: Exception) {
            Napier.e("Error during API initialization: ${e.message}")
        }
    }

    /**
     * Stopping the live logger also calls stopPlatformLogging and appends a final "stopped" entry
     * to the live list.
     */
    override fun onCleared() {
        super.onCleared()
        stopLogging()
    }
}
