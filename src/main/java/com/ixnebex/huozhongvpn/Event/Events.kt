/*
 * Collects UI analytics events in a process-wide singleton, turns each into an upload-ready
 * TrackingEventAPI record and passes that record to every registered listener. initialize must run
 * before uploads can work: it stores the device and version context, replaces the upload scope,
 * resets the listeners to a console logger and a SavePreference, starts a new session and launches
 * the periodic upload loop. The public tracking methods build a TrackingEvent stamped with the
 * current session, and track adds metadata for each event type. Uploads read the saved batch from
 * PreferencesStorage rather than the in-memory list, send it through APIService and trim storage
 * only when the send succeeds.
 */
package com.ixnebex.huozhongvpn.Event

import com.ixnebex.huozhongvpn.Network.APIService
import com.ixnebex.huozhongvpn.Network.DeviceInfo
import com.ixnebex.huozhongvpn.Network.UserInfo
import com.ixnebex.huozhongvpn.PreferencesStorage
import io.github.aakira.napier.Napier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock

object Events {
    // Data
    private val events = mutableListOf<TrackingEvent>()
    /**
     * Called in insertion order for every tracked event.
     */
    private val listeners = mutableListOf<EventListener>()

    // Flow tracking
    private var currentFlowName: String? = null
    private var flowStartTime: Long? = null
    private val flowSteps = mutableListOf<String>()
    private val flowAction = mutableListOf<String>()

    // Session & Context - initialize with a value
    private var sessionId: String = generateSessionId()
    private var userInfo: UserInfo? = null
    private var userId: String? = null
    private var userRole: String? = null
    private var device: DeviceInfo? = null
    private var appVersion: String? = null

    //Storage
    private lateinit var preferencesStorage: PreferencesStorage

    // Backend upload
    private lateinit var apiService: APIService
    /**
     * A var because a cancelled scope cannot launch again, so initialize swaps in a new one;
     * SupervisorJob keeps one failed child from cancelling the scope.
     */
    private var uploadScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private var uploadJob: Job? = null

    // Session Management
    private fun generateSessionId(): String {
        // The id is epoch milliseconds, an underscore, then a random number from 0 to 999999
        // inclusive.
        val timestamp = Clock.System.now().toEpochMilliseconds()
        val random = (0..999999).random()
        return "${timestamp}_${random}"
    }

    /**
     * Can be called more than once; each call stops the previous upload job and scope before
     * starting over.
     */
    fun initialize(
        userInfo: UserInfo?,
        device: DeviceInfo?,
        appVersion: String,
        preferenceStorage: PreferencesStorage,
        apiService: APIService
    ) {
        // Cancel existing upload job if any
        uploadJob?.cancel()
        // Once cancelled, the old scope stays cancelled, which is why a new scope is created right
        // after.
        uploadScope.cancel()

        // Create a new CoroutineScope to ensure it's active
        uploadScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

        // 保存参数并初始化
        this.userInfo = userInfo
        this.device = device
        this.appVersion = appVersion
        this.preferencesStorage = preferenceStorage
        this.apiService = apiService

        // 清理旧的监听器
        listeners.clear()
        // Each initialize starts a fresh session id, so events after a re-initialization are
        // grouped apart from earlier ones.
        startNewSession()

        // 默认添加控制台和本地存储监听器
        setUpListener( preferenceStorage)
        // Runs last so the immediate first upload finds preferencesStorage and apiService already
        // assigned.
        startPeriodicUpload()

        Napier.i("[Events] uploadScope isActive: ${uploadScope.isActive}")
        Napier.i("[Events] Initialized, UserId: ${this.userInfo?.id}, deviceOS: ${device?.deviceOS}")
    }

    /**
     * Stops uploads and lets SavePreference listeners clean up, but keeps the listeners
     * registered, so tracking still notifies them; only initialize restarts uploading.
     */
    fun cleanUp() {
        uploadJob?.cancel()
        uploadScope.cancel()
        listeners.forEach { listener ->
            if (listener is SavePreference) {
                listener.cleanUp()
            }
        }
    }

    /**
     * 设置默认监听器
     */
    private fun setUpListener(preferenceStorage: PreferencesStorage) {
        // 添加控制台监听器
        addListener(ConsoleLogger())
        // 添加本地存储监听器
        addListener(SavePreference(preferenceStorage))
    }

    fun startNewSession() {
        sessionId = generateSessionId()
        Napier.i("[Events] New session: $sessionId")
    }

    // Event Listener Management
    fun addListener(listener: EventListener) {
        listeners.add(listener)
        Napier.i("[Events] Listener added")
    }

    fun removeListener(listener: EventListener) {
        listeners.remove(listener)
        Napier.i("[Events] Listener removed")
    }

    /**
     * Each listener is isolated: an exception from one is logged and the rest still receive the
     * event.
     */
    private fun notifyListeners(event: TrackingEventAPI) {
        listeners.forEach { listener ->
            try {
                listener.onEvent(event)
            } catch (e: Exception) {
                Napier.e("[Events] Listener error: ${e.message}", e)
            }
        }
    }

    /**
     * Clears the flow name, start time, steps and actions together.
     */
    private fun resetFlow() {
        currentFlowName = null
        flowStartTime = null
        flowSteps.clear()
        flowAction.clear()
    }

    // Event Tracking Methods
    /**
     * Track page view
     */
    fun trackPageView(pageName: String) {
        // The name gets a prefix, so pageName "Home" becomes "pageView_Home"; a missing device or
        // version falls back to the placeholder strings.
        val event = TrackingEvent(
            eventName = "pageView_$pageName",
            eventType = EventType.PAGE_VIEW,
            currentPage = pageName,
            sessionId = sessionId,
            deviceOS = device?.deviceOS ?: "Unknown OS",
            appVersion = appVersion ?: "Unknown Version"
        )
       track(event)
    }

    /**
     * Track button click
     */
    fun trackButtonEvent(
        buttonName: String,
        currentPage: String,
        buttonType: ButtonType,
        value: String? = null,
        targetPage: String? = null
    ) {
        // Unlike the other trackers, the button name is used unchanged as the event name.
        val event = TrackingEvent(
            eventName = buttonName,
            eventType = EventType.BUTTON_CLICK,
            currentPage = currentPage,
            sessionId = sessionId,
            deviceOS = device?.deviceOS ?: "Unknown OS",
            appVersion = appVersion ?: "Unknown Version",
            buttonType = buttonType,
            value = value,
            targetPage = targetPage
        )
        track(event)
    }

    /**
     * Track page exit
     */
    fun trackPageExit(
        pageName: String,
        stayDurationMs: Long,
        hasScrolled: Boolean = false,
        scrollPercentage: Int? = null
    ) {
        // stayDurationMs and hasScrolled are always non-null here, so both keys always reach the
        // metadata. For example, 3500 ms with no scroll gives stayDuration "3500" and hasScrolled
        // "false", and scrollPercentage is added only when given.
        val event = TrackingEvent(
            eventName = "pageExit_$pageName",
            eventType = EventType.PAGE_EXIT,
            currentPage = pageName,
            sessionId = sessionId,
            deviceOS = device?.deviceOS ?: "Unknown OS",
            appVersion = appVersion ?: "Unknown Version",
            stayDurationMs = stayDurationMs,
            hasScrolled = hasScrolled,
            scrollPercentage = scrollPercentage
        )
        track(event)
    }

    /**
     * Track tab/pager change
     */
    fun trackPagerTab(toTab: String, currentPage: String) {
        val event = TrackingEvent(
            eventName = "tabChange_$toTab",
            eventType = EventType.PAGER_TAB,
            currentPage = currentPage,
            sessionId = sessionId,
            deviceOS = device?.deviceOS ?: "Unknown OS",
            appVersion = appVersion ?: "Unknown Version",
            targetTab = toTab
        )
        track(event)
    }

    // Core Tracking
    private fun track(event: TrackingEvent) {
        // With no else branch, a new EventType value will not compile until it gets a branch here.
        // Each branch sets eventTime at the moment of conversion.
        val apiEvent = when (event.eventType) {
            EventType.PAGE_VIEW -> {
                TrackingEventAPI(
                    sessionId = event.sessionId,
                    deviceOS = event.deviceOS,
                    appVersion = event.appVersion,
                    eventName = event.eventName,
                    eventType = event.eventType,
                    eventTime = Clock.System.now().toEpochMilliseconds(),
                    currentPage = event.currentPage,
                    metadata = emptyMap()
                )
            }

            EventType.BUTTON_CLICK -> {
                // Null fields are skipped, so a key appears only when its value was given;
                // buttonType is stored by its enum name.
                val metadataMap = buildMap<String, String> {
                    event.buttonType?.let { put("buttonType", it.name) }
                    event.value?.let { put("value", it) }
                    event.targetPage?.let { put("targetPage", it) }
                }

                TrackingEventAPI(
                    sessionId = event.sessionId,
                    deviceOS = event.deviceOS,
                    appVersion = event.appVersion,
                    eventName = event.eventName,
                    eventType = event.eventType,
                    eventTime = Clock.System.now().toEpochMilliseconds(),
                    currentPage = event.currentPage,
                    metadata = metadataMap
                )
            }

            EventType.PAGER_TAB -> {
                val metadataMap = buildMap<String, String> {
                    event.targetTab?.let { put("targetTab", it) }
                }

                TrackingEventAPI(
                    sessionId = event.sessionId,
                    deviceOS = event.deviceOS,
                    appVersion = event.appVersion,
                    eventName = event.eventName,
                    eventType = event.eventType,
                    eventTime = Clock.System.now().toEpochMilliseconds(),
                    currentPage = event.currentPage,
                    metadata = metadataMap
                )
            }

            EventType.PAGE_EXIT -> {
                val metadataMap = buildMap<String, String> {
                    event.stayDurationMs?.let {
                        put("stayDuration", it.toString())
                    }
                    event.hasScrolled?.let {
                        put("hasScrolled", it.toString())
                    }
                    event.scrollPercentage?.let {
                        put("scrollPercentage", it.toString())
                    }
                }

                TrackingEventAPI(
                    sessionId = event.sessionId,
                    deviceOS = event.deviceOS,
                    appVersion = event.appVersion,
                    eventName = event.eventName,
                    eventType = event.eventType,
                    eventTime = Clock.System.now().toEpochMilliseconds(),
                    currentPage = event.currentPage,
                    metadata = metadataMap
                )
            }
            // ERROR events put value under errorMessage; none of the public trackers in this
            // object create this type.
            EventType.ERROR -> {
                val metadataMap = buildMap<String, String> {
                    event.value?.let {
                        put("errorMessage", it)
                    }
                }
                TrackingEventAPI(
                    sessionId = event.sessionId,
                    deviceOS = event.deviceOS,
                    appVersion = event.appVersion,
                    eventName = event.eventName,
                    eventType = event.eventType,
                    eventTime = Clock.System.now().toEpochMilliseconds(),
                    currentPage = event.currentPage,
                    metadata = metadataMap
                )
            }
        }
        // The stored copy is the original TrackingEvent, while listeners get the converted record;
        // listeners are called outside the lock.
        synchronized(events) { events.add(event) }
        notifyListeners(apiEvent)
    }

    // Storage Management
    fun clearOldEvents(olderThanTimestamp: Long) {
        val beforeSize = events.size
        events.removeAll { it.timestamp < olderThanTimestamp }
        Napier.i("[Events] Removed ${beforeSize - events.size} old events")
    }

    fun getEventCount(): Int {
        return events.size
    }

    fun clearEvents() {
        val count = synchronized(events) { events.size.also { events.clear() } }
        Napier.i("[Events] Cleared $count events from memory")
    }

    /**
     * Cancelling the previous job first keeps a single loop running: one upload right away, then
     * one after every wait.
     */
    private fun startPeriodicUpload() {
        uploadJob?.cancel()
        Napier.i("[Events] Start period update")
        uploadJob = uploadScope.launch {
            // 初始上传
            try {
                uploadToBackend()
            } catch (e: Exception) {
                Napier.e("[Events] Initial upload failed: ${e.message}", e)
            }

            // 每15分钟定时上传
            while (isActive) {   // 使用 kotlinx.coroutines.isActive
                // 15 × 60 × 1000 = 900000 ms. delay is cancellable, so cancelling the job ends the
                // loop during the wait.
                delay(15 * 60 * 1000L) // 15 分钟
                try {
                    uploadToBackend()
                } catch (e: Exception) {
                    Napier.e("[Events] Periodic upload failed: ${e.message}", e)
                }
            }
        }
    }

    /**
     * Public so it can also be called directly. Every failure is logged and nothing is thrown, so
     * callers cannot tell whether it succeeded.
     */
    suspend fun uploadToBackend() {
        try {
            Napier.i("[Events] Fetching events from storage...")
            val currentList = preferencesStorage.getTrackingEvent()
            Napier.i("[Events] Current saved events size: ${currentList.size}")

            // An empty batch makes no network call.
            if (currentList.isEmpty()) {
                Napier.i("[Events] No events to upload")
                return
            }

            val result = apiService.sendTrackingInfo(currentList)
            // Comparing with true means both false and null count as failure, leaving storage
            // unchanged.
            if (result == true) {
                // Only after a successful send: storage drops the uploaded batch (events saved
                // during the send stay for the next upload) and the in-memory list is cleared.
                preferencesStorage.saveTrackingEvent(preferencesStorage.getTrackingEvent().drop(currentList.size))
                clearEvents()
                Napier.i("[Events] Successfully uploaded ${currentList.size} events and cleared storage")
            } else {
                Napier.e("[Events] Upload failed, keeping events for retry")
            }
        } catch (e: Exception) {
            Napier.e("Error upload event: ${e.message}")
        }
    }
}
