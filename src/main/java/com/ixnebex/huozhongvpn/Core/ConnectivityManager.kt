package com.ixnebex.huozhongvpn.Core

import com.ixnebex.huozhongvpn.Network.PlatformConnectivityMonitor
import io.github.aakira.napier.Napier
import io.ktor.client.HttpClient
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.request.get
import io.ktor.serialization.kotlinx.json.json
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.datetime.Clock
import kotlinx.serialization.json.Json

/**
 * Connectivity manager for internet connectivity monitoring.
 *
 * Uses hybrid detection: platform callbacks for instant network state changes
 * plus periodic verification to detect captive portal (network available but no internet).
 */
class ConnectivityManager private constructor() {

    companion object {
        @Volatile
        private var INSTANCE: ConnectivityManager? = null
        private val mutex = Mutex()

        /**
         * Gets the singleton instance of ConnectivityManager.
         * Thread-safe lazy initialization.
         *
         * @return The singleton ConnectivityManager instance
         */
        suspend fun getInstance(): ConnectivityManager {
            // Fast path without taking the lock. INSTANCE is @Volatile, so a manager published by
            // another caller is seen here.
            INSTANCE?.let { return it }
            return mutex.withLock {
                // Checked again under the lock, because another caller may have created the
                // instance between the fast-path check and acquiring the mutex.
                INSTANCE ?: ConnectivityManager().also { INSTANCE = it }
            }
        }

        /**
         * Destroys the singleton instance and cleans up resources.
         * Should be called when the manager is no longer needed.
         */
        suspend fun destroyInstance() {
            mutex.withLock {
                INSTANCE?.cleanup()
                // Cleared only after cleanup, so the next getInstance builds a fresh manager
                // rather than reusing a closed client and cancelled scope.
                INSTANCE = null
            }
        }
    }

    /**
     * Read and written only while holding deviceRegistrationMutex.
     */
    private var deviceRegistrationInProgress = false
    private val deviceRegistrationMutex = Mutex()
    private var onConnectivityRestored: (suspend () -> Unit)? = null

    // Captive portal detection state
    private val verificationMutex = kotlinx.coroutines.sync.Mutex()
    private var lastVerificationTime = 0L
    /**
     * Applies only to triggerImmediateVerification; polling calls verifyInternetConnectivity
     * directly and neither checks nor updates lastVerificationTime.
     */
    private val minVerificationInterval = 2000L // 2s rate limiting
    private var verificationPollingJob: Job? = null

    /**
     * Handles connectivity restoration by executing the provided callback.
     * Only one instance of the callback will be executed at a time.
     */
    private suspend fun handleConnectivityRestored() {
        // Check and set happen under one lock, so a restoration that arrives while the callback
        // (including its 2s delay) is still running is dropped, not queued.
        deviceRegistrationMutex.withLock {
            if (deviceRegistrationInProgress) {
                Napier.d("[CONNECTIVITY_MANAGER] Callback execution already in progress, skipping")
                return
            }
            deviceRegistrationInProgress = true
        }

        try {
            // Wait before invoking the callback
            delay(2000)

            // The callback field is read after the delay, so a replacement set through
            // updateConnectivityCallback during the wait is the one invoked.
            Napier.i("[CONNECTIVITY_MANAGER] Connectivity restored, executing callback")

            // Invoke callback if provided
            onConnectivityRestored?.invoke()

            Napier.i("[CONNECTIVITY_MANAGER] Callback execution completed successfully")

        } catch (e: Exception) {
            Napier.e("[CONNECTIVITY_MANAGER] Error during callback execution: ${e.message}", e)
        } finally {
            // The flag is reset on success, exception and cancellation alike, so the next
            // restoration is never blocked.
            deviceRegistrationMutex.withLock {
                deviceRegistrationInProgress = false
            }
        }
    }

    /**
     * Current connectivity state including status and timestamp.
     */
    private val _connectivityState = MutableStateFlow(
        ConnectivityState(
            isConnected = true, // Start optimistically with true, but with CHECKING status
            status = ConnectivityStatus.CHECKING,
            detectionMethod = "initial"
        )
    )

    /**
     * Public StateFlow of the current connectivity state.
     */
    val connectivityState: StateFlow<ConnectivityState> = _connectivityState.asStateFlow()

    /**
     * Observes the connected state from the connectivity state flow.
     * This is a derived state that simplifies checking connectivity without
     * having to access the full connectivityState object.
     */
    val isConnected: StateFlow<Boolean> = connectivityState
        .map { it.isConnected }
        .stateIn(
            scope = CoroutineScope(Dispatchers.IO),
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = true // Start optimistically with true
        )

    /**
     * Observes the connectivity status from the connectivity state flow.
     * This is a derived state that provides access to the current status
     * of the connection (CHECKING, CONNECTED, or DISCONNECTED).
     */
    val status: StateFlow<ConnectivityStatus> = connectivityState
        .map { it.status }
        .stateIn(
            scope = CoroutineScope(Dispatchers.IO),
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = ConnectivityStatus.CHECKING
        )

    /**
     * Coroutine scope for managing monitoring jobs and callbacks.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * HTTP client for performing connectivity checks.
     */
    internal val client = HttpClient {
        install(ContentNegotiation) {
            json(Json {
                ignoreUnknownKeys = true
                isLenient = true
            })
        }
    }

    /**
     * Reference to the connectivity observer job for lifecycle management.
     * Ensures only one observer is active at a time.
     */
    private var connectivityObserverJob: Job? = null

    /**
     * List of endpoints used for periodic verification polling.
     */
    private val testEndpoints = listOf(
        "https://www.baidu.com/",
        "https://www.qq.com/",
        "https://www.163.com/",
        "https://www.sina.com.cn/",
        "https://223.5.5.5/resolve?name=baidu.com&type=A",
        "https://119.29.29.29/resolve?name=qq.com&type=A",
        "https://www.taobao.com/",
        "https://www.weibo.com/",
        "https://httpstat.us/200",
        "https://1.1.1.1/cdn-cgi/trace",
        "https://www.yandex.com/"
    )

    /**
     * Starts the connectivity observer that automatically triggers the callback
     * when connectivity is restored.
     */
    private fun startConnectivityObserver() {
        // The state starts with isConnected = true, so the first collected value passes the filter
        // and the callback runs once as soon as the observer starts, before any verification.
        connectivityObserverJob = coroutineScope.launch {
            Napier.i("[CONNECTIVITY_MANAGER] Starting connectivity state observer for device registration callback")

            // CHECKING updates keep isConnected unchanged, so distinctUntilChanged stops them from
            // re-firing the callback. Only a false to true change does.
            connectivityState
                .map { it.isConnected }
                .distinctUntilChanged()
                .filter { isConnected -> isConnected } // Only react to connections (false -> true)
                .collect { isConnected ->
                    Napier.i("[CONNECTIVITY_MANAGER] Connectivity restored, executing callback")
                    handleConnectivityRestored()
                }
        }
    }

    /**
     * Starts listening for platform connectivity callbacks on the current [platformMonitor].
     */
    private fun startPlatformMonitoring() {
        // A lost network is trusted at once without an HTTP check. An available network still
        // needs verification, because it may have no internet access.
        platformMonitor?.startListening { available ->
            Napier.d("[CONNECTIVITY_MANAGER] Platform callback: networkAvailable=$available")
            if (available) {
                // Network appeared - verify internet (captive portal detection)
                triggerImmediateVerification("platform_available")
            } else {
                // Network gone - instant disconnect
                updateConnectivityState(isConnected = false, status = ConnectivityStatus.DISCONNECTED, method = "platform_lost")
            }
        }
    }

    /**
     * Starts periodic verification polling to detect captive portals.
     *
     * @param intervalMs interval between verifications in milliseconds.
     */
    private fun startVerificationPolling(intervalMs: Long) {
        // The first poll runs after 10s plus intervalMs. With the default that is 10_000 + 300_000
        // = 310s after start.
        verificationPollingJob = coroutineScope.launch {
            // Initial delay before polling starts
            delay(10_000)
            while (isActive) {
                delay(intervalMs)
                if (isActive) {
                    verifyInternetConnectivity("verification_poll")
                }
            }
        }
    }

    /**
     * Starts hybrid connectivity monitoring: platform callbacks for instant network state
     * changes plus periodic verification polling.
     *
     * @param platformMonitor Platform-specific [PlatformConnectivityMonitor] implementation for
     *        instant network state callbacks.
     * @param onConnectivityRestored Optional callback to be executed when connectivity is restored
     * @param verificationIntervalMs Verification polling interval in milliseconds (default: 5 minutes)
     *
     * @see PlatformConnectivityMonitor
     */
    fun startMonitoring(
        platformMonitor: PlatformConnectivityMonitor,
        onConnectivityRestored: (suspend () -> Unit)? = null,
        verificationIntervalMs: Long = 300_000L
    ) {
        // Stopping first means repeated starts never leave two observers, two pollers or a
        // previous monitor still listening.
        stopMonitoring()

        // Must be assigned before startPlatformMonitoring, which reads this field.
        this.platformMonitor = platformMonitor
        this.onConnectivityRestored = onConnectivityRestored

        Napier.i("[CONNECTIVITY_MANAGER] Starting hybrid connectivity monitoring")
        Napier.i("[CONNECTIVITY_MANAGER] Platform callbacks: instant detection")
        Napier.i("[CONNECTIVITY_MANAGER] Verification polling: every ${verificationIntervalMs / 1000}s")

        // Start device registration callback monitoring if provided
        if (onConnectivityRestored != null) {
            Napier.i("[CONNECTIVITY_MANAGER] Device registration callback: enabled")
            startConnectivityObserver()
        } else {
            Napier.i("[CONNECTIVITY_MANAGER] Device registration callback: disabled")
        }

        // Start hybrid monitoring
        startPlatformMonitoring()
        startVerificationPolling(verificationIntervalMs)

        // Initial verification in background
        triggerImmediateVerification(reason = "startup")
    }

    // Platform monitor reference for lifecycle management
    private var platformMonitor: PlatformConnectivityMonitor? = null

    /**
     * Stops the connectivity monitoring: cancels the observer and polling jobs
     * and stops the platform monitor from listening.
     */
    fun stopMonitoring() {
        Napier.i("[CONNECTIVITY_MANAGER] Stopping hybrid connectivity monitoring")

        // Stop connectivity observer
        connectivityObserverJob?.cancel()
        connectivityObserverJob = null

        // Stop platform monitor
        platformMonitor?.stopListening()

        // Stop verification polling
        verificationPollingJob?.cancel()
        verificationPollingJob = null
    }

    /**
     * Triggers an immediate verification attempt outside the regular interval.
     * Useful to check connectivity immediately after network operations.
     *
     * @param reason A descriptive string indicating why the verification was triggered.
     */
    fun triggerImmediateVerification(reason: String) {
        // The time is taken before waiting for the lock. A trigger within 2000 ms of the last
        // accepted one is dropped, not deferred.
        coroutineScope.launch {
            val currentTime = Clock.System.now().toEpochMilliseconds()

            verificationMutex.withLock {
                if (currentTime - lastVerificationTime < minVerificationInterval) {
                    Napier.d("[CONNECTIVITY_MANAGER] Verification rate limited (reason: $reason)")
                    return@launch
                }
                // Stamped when the request is accepted, not when verification finishes, so the
                // window counts from the request.
                lastVerificationTime = currentTime
            }

            // Small delay before verifying
            delay(500)
            verifyInternetConnectivity(reason)
        }
    }

    /**
     * Updates the connectivity callback for device registration.
     * This allows changing the callback without restarting monitoring.
     */
    fun updateConnectivityCallback(newCallback: (suspend () -> Unit)?) {
        // Restarting the observer replays the current value. If isConnected is already true, the
        // new callback runs immediately.
        onConnectivityRestored = newCallback

        // Restart device registration callback monitoring if needed
        connectivityObserverJob?.cancel()
        connectivityObserverJob = null

        if (newCallback != null) {
            startConnectivityObserver()
            Napier.i("[CONNECTIVITY_MANAGER] Device registration callback enabled")
        } else {
            Napier.i("[CONNECTIVITY_MANAGER] Device registration callback disabled")
        }
    }

    /**
     * Performs a connectivity verification attempt by checking the first three test endpoints
     * concurrently. Internet connectivity is considered available if at least one of them succeeds.
     *
     * @param reason A descriptive string indicating why the check was triggered.
     */
    private suspend fun verifyInternetConnectivity(reason: String) {
        // Returns early once cleanup has cancelled the scope.
        if (!coroutineScope.isActive) {
            Napier.d("[CONNECTIVITY_MANAGER] Verification cancelled before start (reason: $reason)")
            return
        }

        Napier.d("[CONNECTIVITY_MANAGER] Verifying internet connectivity (reason: $reason)")

        // Set status to CHECKING while verification is in progress
        updateConnectivityState(status = ConnectivityStatus.CHECKING, method = reason)

        // A separate scope for each run, cancelled in finally, so no probe outlives this call.
        val verificationScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

        try {
            // Try the first 3 endpoints
            val jobs = testEndpoints.take(3).map { endpoint ->
                verificationScope.async {
                    try {
                        // A timeout throws TimeoutCancellationException, which the catch below
                        // turns into false. Because the probes run concurrently, a run takes about
                        // 4s at most.
                        withTimeout(4000) { // 4 second timeout
                            val response = client.get(FixedHosts.url(endpoint))
                            val statusCode = response.status.value
                            // Any non-2xx status counts as failure for this endpoint.
                            statusCode in 200..299 // Consider any successful HTTP status as connectivity
                        }
                    } catch (e: Exception) {
                        Napier.v("[CONNECTIVITY_MANAGER] Endpoint $endpoint failed: ${e.message}")
                        false
                    }
                }
            }

            // Wait for all verification attempts to complete
            val results = jobs.awaitAll()

            // Require at least 1 out of 3 endpoints to succeed
            val successCount = results.count { it }
            // One success is enough. For example, results [false, true, false] give successCount 1
            // and mark the device connected.
            val isConnected = successCount >= 1

            Napier.d("[CONNECTIVITY_MANAGER] Verification complete - endpoints tested: ${results.size}, successful: $successCount")

            // Update state
            updateConnectivityState(
                isConnected = isConnected,
                status = if (isConnected) ConnectivityStatus.CONNECTED else ConnectivityStatus.DISCONNECTED,
                method = "verification_$reason"
            )

        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Reached only by failures outside the per-endpoint catches, and treated as
            // disconnected.
            Napier.e("[CONNECTIVITY_MANAGER] Verification failed: ${e.message}", e)
            updateConnectivityState(
                isConnected = false,
                status = ConnectivityStatus.DISCONNECTED,
                method = "verification_error_$reason"
            )
        } finally {
            verificationScope.cancel()
        }
    }

    /**
     * Updates the connectivity state with new values.
     * Always stores the new state with a fresh timestamp and method; a transition is
     * logged only if isConnected or status has changed.
     *
     * @param isConnected Whether there is internet connectivity (null to keep current value)
     * @param status The connectivity status (CHECKING, CONNECTED, or DISCONNECTED) (null to keep current value)
     * @param method A description of the method used for the connectivity check
     */
    private fun updateConnectivityState(
        isConnected: Boolean? = null,
        status: ConnectivityStatus? = null,
        method: String
    ) {
        // Null arguments keep the current values. Only the timestamp and method are always
        // replaced.
        var currentState: ConnectivityState
        var newState: ConnectivityState
        do {
            currentState = _connectivityState.value
            newState = ConnectivityState(
                isConnected = isConnected ?: currentState.isConnected,
                status = status ?: currentState.status,
                lastCheckedAt = Clock.System.now().toEpochMilliseconds(),
                detectionMethod = method
            )
        } while (!_connectivityState.compareAndSet(currentState, newState))

        // Log only if at least one of the main values has changed
        if (newState.isConnected != currentState.isConnected || newState.status != currentState.status) {
            // A change that touches only the status, such as to CHECKING, is logged as
            // STATUS_CHANGE.
            val statusChanged = when {
                !currentState.isConnected && newState.isConnected -> "RECONNECTED"
                currentState.isConnected && !newState.isConnected -> "DISCONNECTED"
                else -> "STATUS_CHANGE"
            }
            Napier.i("[CONNECTIVITY_MANAGER] $statusChanged via $method - isConnected: ${newState.isConnected}")
        }
    }

    /**
     * After this the instance cannot be restarted, because the client is closed and the scope
     * cancelled. Use destroyInstance and getInstance to get a working manager.
     */
    fun cleanup() {
        stopMonitoring()
        // The monitor is stopped by stopMonitoring before its own cleanup runs.
        platformMonitor?.cleanup()
        platformMonitor = null
        onConnectivityRestored = null
        client.close()
        // Cancelled last, after the jobs and client are shut down. This also makes the isActive
        // check in verifyInternetConnectivity return early.
        coroutineScope.cancel()
    }
}
