/*
 * Starts a connection in a fixed order: VPN permission (and notification permission on Android
 * 13+), the state receiver, the geo files, the Xray core, the TUN service with tun2proxy, and then
 * the saved state and traffic tracking. Permission prompts turn activity-result launchers into
 * suspend calls; the activity must invoke the matching public callback field with the result.
 * XrayService and MyVpnService report their state by broadcast into two state flows. Start, stop
 * and restart wait on those flows with timeouts. Any failure during start falls back to stopVPN,
 * which tears the parts down and clears the saved connected flag.
 */
package com.ixnebex.huozhongvpn.VPN

import android.Manifest
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.net.Uri
import android.net.VpnService
import android.os.Build
import android.os.IBinder
import android.os.PowerManager
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.core.content.ContextCompat
import com.ixnebex.huozhongvpn.DialogStates
import com.ixnebex.huozhongvpn.Network.AppInfo
import io.github.aakira.napier.Napier
import java.io.File
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Joins the VPN pieces: permission, the Xray core (XrayService), the TUN device (MyVpnService),
 * tun2proxy on the TUN fd, and traffic tracking over Xray's stats API.
 * The last connection is kept in the "vpn_manager" preferences so BootReceiver can bring it back.
 */
class VPNManager : KoinComponent {
    /**
     * Resolved through Koin on first use, so a Context must be registered there before any method
     * touches it.
     */
    private val context: Context by inject()
    /**
     * A SupervisorJob keeps one failing child, such as a listener call or a system-stop teardown,
     * from cancelling the other jobs in this scope.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * Lazy, so the preferences are opened only on first use, after the injected context is
     * available.
     */
    private val prefs by lazy { context.getSharedPreferences(PREFS, Context.MODE_PRIVATE) }

    /**
     * Each request method installs its callback just before launching the prompt, and the callback
     * clears itself on first use. A second result for the same prompt therefore finds null and is
     * dropped.
     */
    var permissionCallback: ((Boolean) -> Unit)? = null
    var notificationPermissionCallback: ((Boolean) -> Unit)? = null
    var batteryOptimizationCallback: ((Boolean) -> Unit)? = null

    /**
     * Set by the activity through the init methods. Without the VPN launcher, requestVpnPermission
     * returns false whenever the system still needs to ask.
     */
    private var vpnPermissionLauncher: ActivityResultLauncher<Intent>? = null
    private var notificationPermissionLauncher: ActivityResultLauncher<String>? = null
    private var batteryOptimizationLauncher: ActivityResultLauncher<Intent>? = null

    /**
     * Turns true only after every start step has succeeded.
     */
    private val isConnected = MutableStateFlow(false)
    private val _trafficStats = MutableStateFlow(TrafficStats())
    val trafficStats: StateFlow<TrafficStats> = _trafficStats.asStateFlow()

    /**
     * Mirrors the last state broadcast by XrayService; runXray and stopVPN suspend on it.
     */
    private val xrayState = MutableStateFlow(XrayService.STATE_STOPPED)
    /**
     * Set true once the TUN fd exists and false on ACTION_VPN_STOPPED; stopVPN waits for false.
     */
    private val tunRunning = MutableStateFlow(false)
    /**
     * Separates a stop this class asked for from one the system made, which onTunStopped treats as
     * a conflict.
     */
    private var stopRequested = false
    private var receiverRegistered = false

    /**
     * Package ids passed to MyVpnService as DisallowedApps and saved so a restore after reboot
     * keeps them.
     */
    private var excludeApps: List<String> = emptyList()
    private var permissionDenied = false
    private var dataLimitListener: DataLimitListener? = null
    private var vpnConflictCallback: (() -> Unit)? = null

    /**
     * Filled by the bind connection; null after an unbind or a service disconnect.
     */
    private var vpnService: MyVpnService? = null
    private var serviceConnection: ServiceConnection? = null
    /**
     * Re-initialised each time tracking starts and closed on stop.
     */
    private val xrayGrpc = XrayGrpc()
    private var trafficTracker: TrafficTracker? = null
    private var trackingJob: Job? = null

    /**
     * Reads Xray's uplink and downlink counters of the outbound named proxy.
     */
    private val statsProvider = object : NetworkStatsProvider {
        override suspend fun getUploadBytes(): Long = queryCounter("uplink")
        override suspend fun getDownloadBytes(): Long = queryCounter("downlink")
    }

    // Hands the tracker's limit event to whichever listener is set at that moment, outside the
    // tracking job, so a listener that disconnects (and so cancels tracking) is not cancelled with it.
    private val limitListener = object : DataLimitListener {
        override suspend fun onLimitReached() {
            scope.launch(Dispatchers.Main) { dataLimitListener?.onLimitReached() }
        }
    }

    /**
     * Runs on the main thread for broadcasts from the two services.
     */
    private val vpnReceiver = object : BroadcastReceiver() {
        override fun onReceive(ctx: Context, intent: Intent) {
            when (intent.action) {
                XrayService.ACTION_STATE_CHANGED -> {
                    // A state broadcast without a state extra is ignored, so xrayState only ever
                    // holds reported states.
                    val state = intent.getStringExtra(XrayService.EXTRA_STATE) ?: return
                    // The error text is only logged; the state value alone decides the outcome in
                    // runXray.
                    intent.getStringExtra(XrayService.EXTRA_ERROR_MESSAGE)?.let { Napier.e("Xray error: $it", tag = "VPNManager") }
                    xrayState.value = state
                }
                MyVpnService.ACTION_VPN_STOPPED -> onTunStopped(intent.getStringExtra("reason"))
            }
        }
    }

    /**
     * The three launchers are registered by the activity; their results must reach the matching
     * callback fields.
     */
    fun initVpnPermissionLauncher(launcher: ActivityResultLauncher<Intent>) {
        vpnPermissionLauncher = launcher
    }

    fun initNotificationPermissionLauncher(launcher: ActivityResultLauncher<String>) {
        notificationPermissionLauncher = launcher
    }

    fun initBatteryOptimizationLauncher(launcher: ActivityResultLauncher<Intent>) {
        batteryOptimizationLauncher = launcher
    }

    /**
     * Read when the limit event fires, so a listener swapped or cleared later still takes effect.
     */
    fun setDataLimitListener(listener: DataLimitListener?) {
        dataLimitListener = listener
    }

    /**
     * Invoked once the teardown after an unrequested TUN stop has finished.
     */
    fun setVpnConflictCallback(callback: () -> Unit) {
        vpnConflictCallback = callback
    }

    /**
     * Only the ids are kept. The list takes effect at the next TUN start and is saved by the next
     * saveConnection.
     */
    fun setExcludeApps(apps: List<AppInfo>) {
        excludeApps = apps.map { it.id }
    }

    /**
     * startVPN sets this on a refused permission; nothing here clears it except this setter.
     */
    fun setPermissionDenied(denied: Boolean) {
        permissionDenied = denied
    }

    fun isPermissionDenied(): Boolean = permissionDenied

    fun isVPNConnected(): Boolean = isConnected.value

    /**
     * True when the running config's inbounds listen on every interface (developer listen mode).
     */
    fun getListenDevVpn(): Boolean =
        prefs.getString(KEY_CONFIG, null)?.let { runCatching { extractInbound(it).listen == "0.0.0.0" }.getOrNull() } ?: false

    /**
     * The steps are ordered so that each depends on the one before it. A refused permission
     * returns false before any service starts; an exception in a later step goes through stopVPN.
     */
    suspend fun startVPN(
        config: String,
        serverLimit: Long,
        serverUsage: Long,
        tunMode: Boolean,
        macProxyMode: Boolean
    ): Boolean {
        // Nothing is started without permission, and the refusal is remembered for
        // isPermissionDenied.
        if (!requestVpnPermission()) {
            Napier.w("VPN permission not granted", tag = "VPNManager")
            permissionDenied = true
            return false
        }
        // The answer is not checked; the VPN starts either way.
        requestNotificationPermission()
        return try {
            // The receiver goes in before Xray starts so its RUNNING broadcast and TUN-stop
            // broadcasts are not missed.
            registerReceiver()
            copyGeoFiles()
            // Cleared so that a later system stop counts as unexpected; the failure path's stopVPN
            // sets it again.
            stopRequested = false
            // runXray waits up to 15 s. A timeout and an ERROR state both give false, which lands
            // in the catch.
            if (!runXray(XrayService.ACTION_START, config)) throw IllegalStateException("Xray core did not start")
            // Null when binding or the TUN fd takes longer than its timeout.
            val service = startTun(config) ?: throw IllegalStateException("TUN interface not established")
            Tun2proxy.startTun2proxyInBackground(service, config)
            isConnected.value = true
            // Saving connected=true lets restoreLastConnection reconnect after a reboot.
            saveConnection(config, serverLimit, serverUsage, true)
            // Tracking counts from serverUsage toward serverLimit.
            startTracking(serverLimit, serverUsage)
            Napier.i("VPN connected", tag = "VPNManager")
            true
        } catch (e: Exception) {
            Napier.e("VPN start failed: ${e.message}", e, tag = "VPNManager")
            // stopVPN checks each part's own state, so it tears down whatever had started.
            stopVPN()
            false
        }
    }

    suspend fun restartVPN(
        config: String,
        serverLimit: Long,
        serverUsage: Long,
        tunMode: Boolean,
        macProxyMode: Boolean
    ): Boolean {
        // Stops only a live connection; the start that follows repeats the permission check too.
        if (isConnected.value) stopVPN()
        return startVPN(config, serverLimit, serverUsage, tunMode, macProxyMode)
    }

    /**
     * Restarts only the core with a new config; the TUN device and tun2proxy stay up, since the
     * local ports do not change.
     */
    suspend fun restartXray(
        validConfig: String,
        currentServerLimit: Long,
        currentServerUsage: Long,
        isTunMode: Boolean,
        macSystemProxyMode: Boolean
    ): Boolean {
        // If the core fails to restart, false is returned and the saved config and tracking are
        // left as they were.
        if (!runXray(XrayService.ACTION_RESTART, validConfig)) return false
        saveConnection(validConfig, currentServerLimit, currentServerUsage, true)
        // A fresh tracker and gRPC channel are set up for the restarted core.
        startTracking(currentServerLimit, currentServerUsage)
        return true
    }

    /**
     * Teardown runs in this order: mark the stop as requested, cancel tracking, stop the TUN and
     * wait, unbind, stop Xray and wait, then close gRPC. Each wait is capped at 5 s and a timeout
     * does not abort, so the method always returns true.
     */
    suspend fun stopVPN(): Boolean {
        // Set first, so the ACTION_VPN_STOPPED this stop triggers is not handled as a conflict.
        stopRequested = true
        trackingJob?.cancel()
        trackingJob = null
        vpnService?.let { service ->
            service.stopVpn()
            // Whether or not the stop broadcast arrives, teardown goes on after at most 5 s.
            withTimeoutOrNull(STOP_TIMEOUT_MS) { tunRunning.first { !it } }
        }
        unbindTun()
        // No stop intent is sent, and so no foreground start, when the core already reports
        // STOPPED.
        if (xrayState.value != XrayService.STATE_STOPPED) {
            sendToXray(Intent(context, XrayService::class.java).setAction(XrayService.ACTION_STOP))
            withTimeoutOrNull(STOP_TIMEOUT_MS) { xrayState.first { it == XrayService.STATE_STOPPED } }
        }
        xrayGrpc.close()
        isConnected.value = false
        // Only the flag is cleared; config, limit, usage and exclusions stay for a later start.
        prefs.edit().putBoolean(KEY_CONNECTED, false).apply()
        Napier.i("VPN stopped", tag = "VPNManager")
        return true
    }

    /**
     * Reads the last tracker, which is kept after stop; all zeros if tracking never started.
     */
    fun getFinalTrafficStats(): TrafficStats = trafficTracker?.let {
        TrafficStats(
            averageUploadSpeedKBps = it.getFinalAvgUploadSpeed(),
            averageDownloadSpeedKBps = it.getFinalAvgDownloadSpeed(),
            totalUsageBytes = it.getFinalSessionUsageBytes(),
            totalUsageMB = it.getFinalSessionUsageMB()
        )
    } ?: TrafficStats()

    fun cleanupXrayReceiver() {
        if (!receiverRegistered) return
        // An unregister failure is swallowed; the flag is cleared either way.
        runCatching { context.unregisterReceiver(vpnReceiver) }
        receiverRegistered = false
    }

    /**
     * Hides the battery-optimisation prompt whenever the VPN is not connected; runs until cancelled.
     */
    suspend fun dismissDialogs(dialogStates: MutableState<DialogStates>) {
        // A StateFlow collect never completes, so this suspends until the caller's scope is
        // cancelled. The current value arrives first, so an open prompt is hidden at once when
        // already disconnected.
        isConnected.collect { connected ->
            if (!connected && dialogStates.value.showBatteryOptimization) {
                withContext(Dispatchers.Main) {
                    dialogStates.value = dialogStates.value.copy(showBatteryOptimization = false)
                }
            }
        }
    }

    fun isBatteryOptimizationIgnored(): Boolean =
        (context.getSystemService(Context.POWER_SERVICE) as PowerManager).isIgnoringBatteryOptimizations(context.packageName)

    suspend fun requestIgnoreBatteryOptimizations() {
        // No prompt when already exempt; the result is not awaited.
        if (isBatteryOptimizationIgnored()) return
        launchBatteryIntent(Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:${context.packageName}")))
    }

    /**
     * Asks for the exemption and waits for the answer MainActivity's launcher reports.
     */
    suspend fun requestBatteryOptimizationExemption(): Boolean {
        // True without a prompt when already exempt, and false when no launcher is registered.
        if (isBatteryOptimizationIgnored()) return true
        val launcher = batteryOptimizationLauncher ?: return false
        // The callback is installed before the launch, so the result cannot arrive before anyone
        // listens for it.
        return suspendCancellableCoroutine { cont ->
            batteryOptimizationCallback = { exempted ->
                batteryOptimizationCallback = null
                if (cont.isActive) cont.resume(exempted)
            }
            // Launchers are started on the main thread.
            scope.launch(Dispatchers.Main) {
                launcher.launch(Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:${context.packageName}")))
            }
        }
    }

    suspend fun openBatteryOptimizationSettings() {
        // Opens the general exemption list; no result is awaited.
        launchBatteryIntent(Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS))
    }

    /**
     * Uses the launcher when set, otherwise starts the activity with FLAG_ACTIVITY_NEW_TASK from a
     * non-activity context. A launch failure is logged and swallowed.
     */
    private suspend fun launchBatteryIntent(intent: Intent) = withContext(Dispatchers.Main) {
        try {
            batteryOptimizationLauncher?.launch(intent)
                ?: context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: Exception) {
            Napier.e("Battery optimisation settings unavailable: ${e.message}", tag = "VPNManager")
        }
    }

    private suspend fun requestVpnPermission(): Boolean {
        // prepare returns null when permission is already held, so that case returns true without
        // a prompt.
        val intent = VpnService.prepare(context) ?: return true
        val launcher = vpnPermissionLauncher ?: return false
        return suspendCancellableCoroutine { cont ->
            permissionCallback = { granted ->
                permissionCallback = null
                if (cont.isActive) cont.resume(granted)
            }
            scope.launch(Dispatchers.Main) { launcher.launch(intent) }
        }
    }

    /**
     * The foreground notification needs this on Android 13+; a refusal does not stop the VPN.
     */
    private suspend fun requestNotificationPermission() {
        // Below Android 13 there is no runtime notification permission.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) return
        // Without a launcher the request is skipped silently.
        val launcher = notificationPermissionLauncher ?: return
        suspendCancellableCoroutine { cont ->
            notificationPermissionCallback = { granted ->
                notificationPermissionCallback = null
                if (cont.isActive) cont.resume(granted)
            }
            scope.launch(Dispatchers.Main) { launcher.launch(Manifest.permission.POST_NOTIFICATIONS) }
        }
    }

    private fun registerReceiver() {
        // Registering twice is prevented by the flag; RECEIVER_NOT_EXPORTED keeps outside apps
        // from sending these actions.
        if (receiverRegistered) return
        val filter = IntentFilter().apply {
            addAction(XrayService.ACTION_STATE_CHANGED)
            addAction(MyVpnService.ACTION_VPN_STOPPED)
        }
        ContextCompat.registerReceiver(context, vpnReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
        receiverRegistered = true
    }

    /**
     * XrayService needs the rule files beside config.json; the app ships them in its assets.
     */
    private fun copyGeoFiles() {
        for (name in listOf("geoip.dat", "geosite.dat")) {
            val target = File(context.filesDir, name)
            // A file is copied only when missing; an existing copy is left as it is.
            if (!target.exists()) {
                context.assets.open(name).use { input -> target.outputStream().use { input.copyTo(it) } }
            }
        }
    }

    /**
     * STARTING is set before the intent is sent, so first() cannot match a RUNNING left over from
     * an earlier run. The wait ends at RUNNING or ERROR, or as null after 15 s; only RUNNING
     * returns true.
     */
    private suspend fun runXray(action: String, config: String): Boolean {
        xrayState.value = XrayService.STATE_STARTING
        sendToXray(Intent(context, XrayService::class.java).setAction(action).putExtra(XrayService.EXTRA_CONFIG_JSON, config))
        val state = withTimeoutOrNull(START_TIMEOUT_MS) {
            xrayState.first { it == XrayService.STATE_RUNNING || it == XrayService.STATE_ERROR }
        }
        return state == XrayService.STATE_RUNNING
    }

    private fun sendToXray(intent: Intent) {
        // Started as a foreground service so the start also works from the background, as in a
        // restore after reboot.
        ContextCompat.startForegroundService(context, intent)
    }

    private suspend fun startTun(config: String): MyVpnService? {
        val outboundIp = runCatching { extractOutboundIp(config) }.getOrDefault("8.8.8.8")
        val intent = Intent(context, MyVpnService::class.java)
            .putStringArrayListExtra("DisallowedApps", ArrayList(excludeApps))
            .putExtra("OutboundIp", outboundIp)
        ContextCompat.startForegroundService(context, intent)
        val service = bindTun() ?: return null
        // Polls every 100 ms, so at most about 150 checks within the 15 s limit. A timeout returns
        // null and leaves the start to fail.
        val established = withTimeoutOrNull(START_TIMEOUT_MS) {
            while (service.tunInterface == null) delay(100)
            true
        }
        if (established != true) return null
        tunRunning.value = true
        return service
    }

    /**
     * Resumes with the binder's service, or null if the binder is of another type. The whole wait
     * is capped at 15 s; serviceConnection is stored first, so unbindTun still unbinds after a
     * timeout.
     */
    private suspend fun bindTun(): MyVpnService? = withTimeoutOrNull(START_TIMEOUT_MS) {
        suspendCancellableCoroutine { cont ->
            val connection = object : ServiceConnection {
                override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
                    vpnService = (binder as? MyVpnService.VpnBinder)?.getService()
                    if (cont.isActive) cont.resume(vpnService)
                }

                override fun onServiceDisconnected(name: ComponentName?) {
                    vpnService = null
                }
            }
            serviceConnection = connection
            context.bindService(Intent(context, MyVpnService::class.java), connection, Context.BIND_AUTO_CREATE)
        }
    }

    private fun unbindTun() {
        // runCatching covers a connection that is no longer bound.
        serviceConnection?.let { runCatching { context.unbindService(it) } }
        serviceConnection = null
        vpnService = null
    }

    /**
     * A stop nobody asked for (permission revoked, another VPN took over) tears the rest down and
     * tells the app through the conflict callback.
     */
    private fun onTunStopped(reason: String?) {
        // Cleared first so a stopVPN waiting on tunRunning wakes up.
        tunRunning.value = false
        // Stops this class asked for, and stops arriving while not connected (for example, during
        // a failed start), end here.
        if (stopRequested || !isConnected.value) return
        Napier.w("VPN stopped by the system: $reason", tag = "VPNManager")
        // The receiver cannot suspend, so teardown runs in the scope on IO; the conflict callback
        // is called afterwards, on that dispatcher.
        scope.launch {
            stopVPN()
            vpnConflictCallback?.invoke()
        }
    }

    private fun startTracking(serverLimit: Long, serverUsage: Long) {
        // The old job and gRPC channel are replaced before the new tracker starts.
        trackingJob?.cancel()
        xrayGrpc.close()
        xrayGrpc.initialize()
        val tracker = TrafficTracker(statsProvider, limitListener)
        trafficTracker = tracker
        trackingJob = tracker.startTracking(
            scope = scope,
            onStatsUpdate = {
                _trafficStats.value = it
                prefs.edit().putLong(KEY_USAGE, serverUsage + it.totalUsageBytes).apply()
            },
            serverLimit = serverLimit,
            initialServerUsage = serverUsage
        )
    }

    private suspend fun queryCounter(direction: String): Long =
        xrayGrpc.queryTraffic("outbound>>>proxy>>>traffic>>>$direction").getOrDefault(0L).coerceAtLeast(0L)

    private fun saveConnection(config: String, serverLimit: Long, serverUsage: Long, connected: Boolean) {
        // apply writes asynchronously; the values are visible in memory at once.
        prefs.edit()
            .putString(KEY_CONFIG, config)
            .putLong(KEY_LIMIT, serverLimit)
            .putLong(KEY_USAGE, serverUsage)
            .putStringSet(KEY_EXCLUDED, excludeApps.toSet())
            .putBoolean(KEY_CONNECTED, connected)
            .apply()
    }

    /**
     * After a reboot: reconnects with the last config if the VPN was up when the device went down
     * and the VPN permission is still held (nothing can ask for it without an activity).
     */
    suspend fun restoreLastConnection(): Boolean {
        // Restores only when the saved flag is true and nothing is connected already.
        if (!prefs.getBoolean(KEY_CONNECTED, false) || isConnected.value) return false
        val config = prefs.getString(KEY_CONFIG, null) ?: return false
        // getStringSet with a non-null default returns that default when the key is missing.
        excludeApps = prefs.getStringSet(KEY_EXCLUDED, emptySet())!!.toList()
        return startVPN(config, prefs.getLong(KEY_LIMIT, 0L), prefs.getLong(KEY_USAGE, 0L), false, false)
    }

    private companion object {
        /**
         * START_TIMEOUT_MS limits each start phase separately (core start, bind, TUN fd);
         * STOP_TIMEOUT_MS limits each stop wait.
         */
        const val PREFS = "vpn_manager"
        const val KEY_CONFIG = "last_config"
        const val KEY_LIMIT = "server_limit"
        const val KEY_USAGE = "server_usage"
        const val KEY_EXCLUDED = "excluded_apps"
        const val KEY_CONNECTED = "connected"
        const val START_TIMEOUT_MS = 15_000L
        const val STOP_TIMEOUT_MS = 5_000L
    }
}
