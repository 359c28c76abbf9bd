package com.ixnebex.huozhongvpn.Core

import com.ixnebex.huozhongvpn.Network.PlatformConnectivityMonitor
import io.github.aakira.napier.Napier
import io.ktor.client.HttpClient
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.request.prepareGet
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
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeout
import kotlinx.datetime.Clock
import kotlinx.serialization.json.Json

/**
 * Hybrid Connectivity Manager
 *
 * Combines:
 * - Instant platform callbacks
 * - HTTP verification requests against test endpoints
 * - Periodic verification polling
 */
class HybridConnectivityManager private constructor() {

	// HTTP client used for verification requests
	internal val client = HttpClient {
		install(ContentNegotiation) {
			json(Json {
				ignoreUnknownKeys = true
				isLenient = true
			})
		}
	}

	/**
	 * SupervisorJob keeps one failed child from cancelling the others. Once cleanup cancels this
	 * scope, later launches on this instance do not run.
	 */
	private val coroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

	// Platform-specific connectivity monitor (for instant callbacks)
	private var platformMonitor: PlatformConnectivityMonitor? = null

	// Connectivity state
	private val _connectivityState = MutableStateFlow(
		ConnectivityState(
			isConnected = true, // Assume connected initially
			status = ConnectivityStatus.CHECKING,
			detectionMethod = "initial"
		)
	)
	val connectivityState: StateFlow<ConnectivityState> = _connectivityState.asStateFlow()

	/**
	 * Whether the internet is currently reachable
	 */
	val isConnected = connectivityState.map {
		it.isConnected
	}.stateIn(
		scope = CoroutineScope(Dispatchers.IO),
		started = SharingStarted.WhileSubscribed(5000),
		initialValue = true
	)

	/**
	 * Current connectivity status
	 */
	val status = connectivityState.map {
		it.status
	}.stateIn(
		scope = CoroutineScope(Dispatchers.IO),
		started = SharingStarted.WhileSubscribed(5000),
		initialValue = ConnectivityStatus.CHECKING
	)

	// Verification job
	private var verificationPollingJob: Job? = null

	// Callback for when connectivity is restored
	private var onConnectivityRestored: (suspend () -> Unit)? = null

	// Mutex to prevent duplicate device registration execution
	private val deviceRegistrationMutex = Mutex()
	private var deviceRegistrationInProgress = false
	private var connectivityObserverJob: Job? = null

	// Mutex to prevent concurrent verification calls
	private val verificationMutex = Mutex()
	/**
	 * Starting at 0 means the first trigger always passes the interval check.
	 */
	private var lastVerificationTime = 0L
	private val minVerificationInterval = 2000L // 2 seconds minimum between verifications

	// Test endpoints; only the first three are probed per verification
	private val testEndpoints = listOf(
		"https://www.baidu.com/",           // Baidu main site
		"https://www.qq.com/",              // QQ main site
		"https://www.163.com/",             // NetEase main site
		"https://www.sina.com.cn/",         // Sina main site
		"https://223.5.5.5/resolve?name=baidu.com&type=A", // AliDNS DoH
		"https://119.29.29.29/resolve?name=qq.com&type=A", // DNSPod DoH
		"https://www.taobao.com/",          // Taobao main site
		"https://www.weibo.com/",           // Weibo main site
		"https://httpstat.us/200",          // Always returns 200
		"https://1.1.1.1/cdn-cgi/trace",    // Cloudflare DNS test
		"https://www.yandex.com/"           // Yandex search
	)

	/**
	 * Callback handler that executes when connectivity is restored.
	 * Uses mutex to prevent duplicate execution and provides reliable connectivity restoration handling.
	 */
	private suspend fun handleConnectivityRestored() {
		// Check if callback execution is already in progress
		deviceRegistrationMutex.withLock {
			// The lock only guards the flag. It is released before the delay and the callback, so
			// a second trigger during a run is skipped rather than waiting.
			if (deviceRegistrationInProgress) {
				Napier.d("[CONNECTIVITY_CALLBACK] Callback execution already in progress, skipping")
				return
			}
			deviceRegistrationInProgress = true
		}

		try {
			// Wait briefly before running the callback
			delay(2000)

			Napier.i("[CONNECTIVITY_CALLBACK] Connectivity restored, executing callback")
			// The field is read at call time, so a callback replaced during the 2 s delay is the
			// one invoked. If it is null, nothing runs.
			onConnectivityRestored?.invoke()
			Napier.i("[CONNECTIVITY_CALLBACK] Callback execution completed successfully")

		} catch (e: Exception) {
			Napier.e("[CONNECTIVITY_CALLBACK] Error during callback execution: ${e.message}", e)
		} finally {
			// Reset the flag to allow future executions
			deviceRegistrationMutex.withLock {
				deviceRegistrationInProgress = false
			}
		}
	}

	/**
	 * Sets up a reactive observer that calls the callback when connectivity is restored.
	 * This is called automatically when onConnectivityRestored is provided.
	 */
	private fun startConnectivityObserver() {
		connectivityObserverJob = coroutineScope.launch {
			Napier.i("[CONNECTIVITY_OBSERVER] Starting connectivity state observer for device registration callback")

			// A StateFlow replays its current value on collection, so this fires once at start if
			// already connected (the initial state is connected), then only on false-to-true
			// transitions.
			connectivityState
				.map { it.isConnected }
				.distinctUntilChanged()
				.filter { isConnected -> isConnected } // Only trigger when connected
				.collect {
					Napier.i("[CONNECTIVITY_OBSERVER] Connectivity restored, executing callback")
					// This runs inline in collect, so the collector stays suspended for the delay
					// and the callback. Intermediate states emitted meanwhile are conflated.
					handleConnectivityRestored()
				}
		}
	}

	/**
	 * Starts platform-specific connectivity monitoring (instant callbacks).
	 */
	private fun startPlatformMonitoring() {
		platformMonitor?.startListening { networkAvailable ->
			Napier.d("[HYBRID_CONNECTIVITY] Platform callback: networkAvailable=$networkAvailable")

			if (networkAvailable) {
				// Platform availability is not trusted directly. It only schedules an HTTP check,
				// while a loss marks the state disconnected at once.
				triggerImmediateVerification("platform_available")
			} else {
				updateConnectivityState(
					isConnected = false,
					status = ConnectivityStatus.DISCONNECTED,
					method = "platform_lost"
				)
			}
		}
	}

	/**
	 * Starts periodic verification polling as a fallback mechanism.
	 * This ensures connectivity is checked periodically even if platform callbacks fail.
	 */
	private fun startVerificationPolling(intervalMs: Long) {
		verificationPollingJob = coroutineScope.launch {
			// Initial delay before polling starts
			delay(10000)

			if (!isActive) return@launch

			// Wait one interval before the first poll
			delay(intervalMs)

			// The first poll happens 10 s plus one interval after start. With the default that is
			// 310 s.
			while (true) {
				if (!isActive) break
				// Triggers a verification check.
				// verifyInternetConnectivity checks `coroutineScope.isActive` itself.
				verifyInternetConnectivity("verification_poll")
				if (!isActive) break
				delay(intervalMs)
			}
		}
	}

	/**
	 * Updates the connectivity state and emits the new state to listeners.
	 * Only logs when there are meaningful changes (connection status change, not just timestamp or method).
	 */
	private fun updateConnectivityState(
		isConnected: Boolean? = null,
		status: ConnectivityStatus? = null,
		method: String
	) {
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

		// Check if this is a meaningful state change (connection status or status changed)
		val meaningfulChange = newState.isConnected != currentState.isConnected ||
		                       newState.status != currentState.status

		// timestamp and method are replaced on every call. Only the log depends on a meaningful
		// change.
		if (meaningfulChange) {
			// Only log when connection status changes
			val changeType = when {
				newState.isConnected && !currentState.isConnected -> "RECONNECTED"
				!newState.isConnected && currentState.isConnected -> "DISCONNECTED"
				else -> "STATUS_CHANGE"
			}

			Napier.i("[HYBRID_CONNECTIVITY] $changeType via $method - isConnected: ${newState.isConnected}")
		}
	}

	/**
	 * Perform actual internet connectivity verification
	 */
	internal suspend fun verifyInternetConnectivity(reason: String) {
		// After cleanup the scope is cancelled, and verification exits without touching state.
		if (!coroutineScope.isActive) {
			Napier.d("[HYBRID_CONNECTIVITY] Verification cancelled before start (reason: $reason)")
			return
		}

		Napier.d("[HYBRID_CONNECTIVITY] Verifying internet connectivity (reason: $reason)")
		// Only the status changes here. isConnected keeps its old value, so isConnected consumers
		// see no drop while the probes run.
		updateConnectivityState(status = ConnectivityStatus.CHECKING, method = reason)

		// This is a separate scope so the finally block can cancel any probe still running without
		// touching the manager's scope.
		val verificationScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

		try {
			// Only the first three entries are probed, in parallel. Each probe catches its own
			// failure and yields false, so awaitAll does not throw for a single endpoint.
			val results = testEndpoints.take(3).map { endpoint ->
				verificationScope.async {
					try {
						// The timeout covers the whole request, which bounds each probe at 4 s.
						withTimeout(4000) { // 4s per endpoint
							client.prepareGet(FixedHosts.url(endpoint)).execute().status.value in 200..299
						}
					} catch (e: Exception) {
						Napier.v("[HYBRID_CONNECTIVITY] Endpoint $endpoint failed: ${e.message}")
						false
					}
				}
			}.awaitAll()

			// A single successful endpoint is enough to count as connected.
			val isConnected = results.any { it }
			val successCount = results.count { it }

			Napier.d("[HYBRID_CONNECTIVITY] Verification complete - endpoints tested: ${results.size}, successful: $successCount")

			updateConnectivityState(
				isConnected = isConnected,
				status = if (isConnected) ConnectivityStatus.CONNECTED else ConnectivityStatus.DISCONNECTED,
				method = "verification_$reason"
			)
		} catch (e: CancellationException) {
			throw e
		} catch (e: Exception) {
			Napier.e("[HYBRID_CONNECTIVITY] Verification failed: ${e.message}", e)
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
	 * Gets the current connectivity state, performs a fresh internet check, and returns the result.
	 */
	suspend fun checkConnectivityNow(): Boolean {
		verifyInternetConnectivity("manual_check")
		// This returns the state as it stood right after this verification wrote it.
		return _connectivityState.value.isConnected
	}

	/**
	 * Cleans up all resources used by the connectivity manager.
	 * This method should be called when the manager is no longer needed to prevent memory leaks.
	 */
	fun cleanup() {
		// Stop monitoring first to cancel all jobs
		stopMonitoring()

		// Clean up platform monitor
		platformMonitor?.cleanup()
		platformMonitor = null

		// Clear callback reference to prevent memory leaks
		onConnectivityRestored = null

		// Close the HTTP client to free up its resources
		client.close()

		// Cancel the coroutine scope to clean up any remaining child coroutines
		coroutineScope.cancel()
	}

	/**
	 * This is a one-time snapshot of the state, not a stream.
	 */
	val currentConnectivityInfo get() = _connectivityState.value

	/**
	 * Starts hybrid connectivity monitoring with both instant detection and periodic verification.
	 *
	 * @param platformMonitor Platform-specific connectivity monitor for instant callbacks
	 * @param onConnectivityRestored Optional callback for device registration or other connectivity-dependent operations
	 * @param verificationIntervalMs Interval for periodic verification polling - default 5 minutes
	 */
	fun startMonitoring(
		platformMonitor: PlatformConnectivityMonitor,
		onConnectivityRestored: (suspend () -> Unit)? = null,
		verificationIntervalMs: Long = 300000 // 5 minutes for verification fallback
	) {
		// Stopping first keeps repeated calls from leaving duplicate observers, listeners or
		// polling loops.
		stopMonitoring()

		this.platformMonitor = platformMonitor
		this.onConnectivityRestored = onConnectivityRestored

		Napier.i("[HYBRID_CONNECTIVITY] Starting hybrid connectivity monitoring")
		Napier.i("[HYBRID_CONNECTIVITY] Platform callbacks: instant detection")
		Napier.i("[HYBRID_CONNECTIVITY] Verification polling: every ${verificationIntervalMs / 1000}s")

		if (onConnectivityRestored != null) {
			Napier.i("[HYBRID_CONNECTIVITY] Device registration callback: enabled")
			startConnectivityObserver()
		} else {
			Napier.i("[HYBRID_CONNECTIVITY] Device registration callback: disabled")
		}

		startPlatformMonitoring()
		startVerificationPolling(verificationIntervalMs)
		// This goes through the rate limit, so it is dropped if a trigger was accepted within the
		// last 2 s.
		triggerImmediateVerification("startup")
	}

	/**
	 * Stops all connectivity monitoring, cancelling all active jobs and platform listeners.
	 */
	fun stopMonitoring() {
		Napier.i("[HYBRID_CONNECTIVITY] Stopping hybrid connectivity monitoring")

		connectivityObserverJob?.cancel()
		connectivityObserverJob = null

		platformMonitor?.stopListening()

		verificationPollingJob?.cancel()
		verificationPollingJob = null
	}

	/**
	 * Triggers immediate connectivity verification
	 */
	fun triggerImmediateVerification(reason: String) {
		coroutineScope.launch {
			val currentTime = Clock.System.now().toEpochMilliseconds()

			verificationMutex.withLock {
				// The timestamp is taken before the lock is acquired, and any trigger within 2000
				// ms of the last accepted one is dropped, not queued. For example, with the last
				// accepted at 10000, a call at 11500 is skipped and one at 12000 proceeds.
				if (currentTime - lastVerificationTime < minVerificationInterval) {
					Napier.d("[HYBRID_CONNECTIVITY] Verification rate limited (reason: $reason)")
					return@launch
				}
				// The time is recorded before the 500 ms delay and the probes, so the interval is
				// measured between starts, not completions. Polling and checkConnectivityNow call
				// verifyInternetConnectivity directly and bypass this limit.
				lastVerificationTime = currentTime
			}

			// Short delay before verifying
			delay(500)

			verifyInternetConnectivity(reason)
		}
	}

	/**
	 * Updates the callback for when connectivity is restored.
	 */
	fun updateConnectivityCallback(newCallback: (suspend () -> Unit)?) {
		onConnectivityRestored = newCallback

		// An existing observer is reused when one callback replaces another. It picks up the new
		// callback because the field is read at invocation.
		if (newCallback != null && connectivityObserverJob == null) {
			startConnectivityObserver()
			Napier.i("[HYBRID_CONNECTIVITY] Device registration callback enabled")
		} else if (newCallback == null) {
			connectivityObserverJob?.let {
				it.cancel()
				connectivityObserverJob = null
				Napier.i("[HYBRID_CONNECTIVITY] Device registration callback disabled")
			}
		}
	}


	companion object {
		private val mutex = Mutex()

		/**
		 * Volatile makes the assignment visible to the unlocked fast-path read.
		 */
		@Volatile
		private var instance: HybridConnectivityManager? = null // Singleton instance.

		/**
		 * A cleaned-up instance cannot be restarted, because its client is closed and its scope
		 * cancelled. Clearing the reference lets getInstance build a fresh one.
		 */
		suspend fun destroyInstance() = mutex.withLock {
			instance?.cleanup()
			instance = null
		}

		/**
		 * Retrieves the singleton instance of HybridConnectivityManager.
		 * If the instance doesn't exist, it creates a new one in a thread-safe manner.
		 * @return The singleton HybridConnectivityManager instance.
		 */
		suspend fun getInstance(): HybridConnectivityManager =
			instance ?: mutex.withLock {
				// The check is repeated under the lock so that two callers racing past the
				// unlocked check create only one instance.
				instance ?: HybridConnectivityManager().also {
					instance = it
				}
			}
	}
}
