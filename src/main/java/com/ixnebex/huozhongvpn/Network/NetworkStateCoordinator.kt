/*
 * Turns a stream of connectivity booleans from NetworkMonitor into a single no-network dialog. A
 * disconnect starts a 5 s timer that shows the dialog if the app is still offline when it fires. A
 * reconnect cancels that timer and, if a dialog was shown or dismissed, waits for 2 s of stable
 * connection before dismissing it and stopping monitoring. All decisions go through
 * handleConnectionChange, whether the update comes from the init collector or from
 * checkConnection. The two flags and the two jobs are shared state, and the handlers running in
 * the coordinator's own coroutines do so on the main-immediate dispatcher.
 */
package com.ixnebex.huozhongvpn.Network

import com.ixnebex.huozhongvpn.Core.AppInitializationState
import com.ixnebex.huozhongvpn.Network.Blocking.ApiBlockingPluginState
import com.ixnebex.huozhongvpn.ViewModels.GlobalDialogViewModel
import io.github.aakira.napier.Napier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlin.time.Clock
import kotlin.time.ExperimentalTime
import kotlin.time.Instant

/**
 * The init block starts collecting as soon as the object is built, so dispose() is needed to stop
 * the collector and its timers.
 */
@OptIn(ExperimentalTime::class)
class NetworkStateCoordinator(
    private val networkMonitor: NetworkMonitor,
    private val globalDialogViewModel: GlobalDialogViewModel
) {
    companion object {
        private const val TAG = "[NetworkStateCoordinator]"
        private const val DISCONNECTION_THRESHOLD_MS = 5000L  // 5 seconds
        private const val RECONNECTION_DEBOUNCE_MS = 2000L
    }

    /**
     * Starts as true, so observers see "connected" until the monitor's first emission arrives.
     */
    private val _isConnected = MutableStateFlow(true)
    val isConnected: StateFlow<Boolean> = _isConnected.asStateFlow()

    /**
     * SupervisorJob keeps one failing timer from cancelling the collector, and Main.immediate runs
     * handlers without redispatch when already on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /**
     * Used only for the elapsed-time log on reconnect, and cleared whenever the state resets.
     */
    private var lastDisconnectedTime: Instant? = null
    private var disconnectionJob: Job? = null
    private var reconnectionJob: Job? = null
    private var dialogShown = false
    /**
     * Set only by resetDialogState and cleared on the next reconnection, so after the user
     * dismisses the dialog no new one appears until connectivity returns once.
     */
    private var userDismissed = false

    init {
        // Forward network state changes to internal handler so the
        // disconnect/reconnect state machine in handleConnectionChange() actually runs.
        scope.launch {
            networkMonitor.isConnected().collect { connected ->
                handleConnectionChange(connected)
            }
        }
    }

    private fun handleConnectionChange(connected: Boolean) {
        // Published before branching so that the timer and debounce jobs read the latest value
        // when they wake.
        _isConnected.value = connected

        if (!connected) {
            handleDisconnection()
        } else {
            handleReconnection()
        }
    }

    private fun handleDisconnection() {
        // Any disconnect cancels a pending dismissal, so a drop inside the 2 s debounce keeps the
        // dialog up.
        reconnectionJob?.cancel()
        reconnectionJob = null

        if (dialogShown || userDismissed) {
            Napier.d("Dialog already shown or user dismissed — suppressing re-trigger", tag = TAG)
            return
        }

        // Each early return leaves no timer running, so a disconnect reported before URLs and the
        // blocking check are ready shows nothing unless a later disconnect arrives after both are
        // ready.
        if (!AppInitializationState.isUrlsReady().value) {
            Napier.d("URLs not ready, skipping dialog (app initializing)", tag = TAG)
            return
        }

        // Don't start the timer until the initial blocking check has completed
        if (!ApiBlockingPluginState.isInitialCheckComplete().value) {
            Napier.d("Blocking check not complete, skipping timer", tag = TAG)
            return
        }

        // Don't reset the disconnection timer on flapping. If a timer is already
        // running, the original disconnection moment is preserved so the total
        // offline window is measured from the first disconnect, not the last flap.
        if (disconnectionJob != null) {
            Napier.d("Timer already running — ignoring flap", tag = TAG)
            return
        }

        lastDisconnectedTime = Clock.System.now()
        Napier.d("Network disconnected, starting ${DISCONNECTION_THRESHOLD_MS}ms timer", tag = TAG)

        // Timer to check if disconnected for threshold duration
        disconnectionJob = scope.launch {
            // Example: disconnect at t=0 and reconnect at t=3 s cancels this job; if the app is
            // still offline at t=5 s, the dialog is shown.
            delay(DISCONNECTION_THRESHOLD_MS)
            if (!_isConnected.value && !dialogShown) {
                Napier.i("Network disconnected for ${DISCONNECTION_THRESHOLD_MS}ms, showing dialog", tag = TAG)
                globalDialogViewModel.showNoNetwork()
                dialogShown = true
            }
        }
    }

    private fun handleReconnection() {
        disconnectionJob?.cancel()
        disconnectionJob = null

        lastDisconnectedTime?.let { disconnected ->
            val elapsed = Clock.System.now() - disconnected
            Napier.d("Network reconnected after ${elapsed.inWholeMilliseconds}ms", tag = TAG)
        }

        // If there is nothing on screen to dismiss, the state resets at once with no debounce.
        if (!dialogShown && !userDismissed) {
            Napier.d("No dialog shown, resetting state immediately", tag = TAG)
            lastDisconnectedTime = null
            networkMonitor.stopMonitoring()
            return
        }

        userDismissed = false

        // Debounce: only dismiss after stable connection
        Napier.i("Dialog shown, waiting for stable connection (${RECONNECTION_DEBOUNCE_MS}ms)", tag = TAG)
        // Replaces any earlier debounce so that only the latest reconnection's 2 s window counts.
        reconnectionJob?.cancel()
        reconnectionJob = scope.launch {
            delay(RECONNECTION_DEBOUNCE_MS)
            if (_isConnected.value) {
                Napier.i("Stable connection confirmed, dismissing dialog", tag = TAG)
                globalDialogViewModel.dismissDialog()
                dialogShown = false
                lastDisconnectedTime = null
                networkMonitor.stopMonitoring()
            } else {
                Napier.w("Connection unstable after debounce, keeping dialog", tag = TAG)
            }
        }
    }

    /**
     * Runs a one-off probe through the same state machine as streamed updates.
     */
    fun checkConnection() {
        scope.launch {
            val connected = networkMonitor.checkConnection()
            handleConnectionChange(connected)
        }
    }

    /**
     * Called when an API timeout is detected.
     * Triggers network monitoring with timeout context.
     */
    fun onApiTimeout() {
        Napier.w("API timeout detected - starting network monitoring", tag = TAG)
        // When reached through NetworkTimeoutNotifier, this runs at most once per 3 s cooldown.
        networkMonitor.startMonitoringAfterTimeout()
    }

    /**
     * Resets dialog state after user dismisses it.
     */
    fun resetDialogState() {
        Napier.d("resetDialogState called — user dismissed dialog", tag = TAG)
        // Setting userDismissed makes handleDisconnection return early until a reconnection clears
        // it.
        dialogShown = false
        userDismissed = true
        lastDisconnectedTime = null
        disconnectionJob?.cancel()
        reconnectionJob?.cancel()
        globalDialogViewModel.dismissDialog()
    }

    /**
     * Clears the notifier so that no further timeouts reach this instance; after scope.cancel the
     * coordinator cannot start new jobs.
     */
    fun dispose() {
        Napier.d("dispose() called — cancelling scope", tag = TAG)
        disconnectionJob?.cancel()
        reconnectionJob?.cancel()
        networkMonitor.stopMonitoring()
        NetworkTimeoutNotifier.clear()
        scope.cancel()
    }
}
