/*
 * Runs the app's Android VPN. It keeps a foreground notification up, builds a TUN interface that
 * routes all IPv4 and IPv6 traffic except the excluded packages, and tears everything down on
 * stop, revoke or a native conflict. onCreate sets up the channel, a cached notification builder
 * and the foreground state, then hooks a conflict callback on Tun2proxy. Each onStartCommand reads
 * the excluded packages and DNS address from the intent and re-establishes the interface. Status
 * changes go through updateNotification, which rewrites one shared builder under NOTIFICATION_ID.
 * Cleanup runs on an IO coroutine guarded by isCleaningUp, and onDestroy repeats the native,
 * descriptor and notification cleanup synchronously.
 */
package com.ixnebex.huozhongvpn.VPN

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.ServiceInfo
import android.content.pm.PackageManager
import android.net.VpnService
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.os.ParcelFileDescriptor

import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat

import com.ixnebex.huozhongvpn.MainActivity
import com.ixnebex.huozhongvpn.R
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings

import io.github.aakira.napier.Napier

import java.io.IOException
import java.util.ArrayList

import org.koin.android.ext.android.inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private const val TAG = "MyVpnService"

class MyVpnService : VpnService() {

    companion object {
        private const val CHANNEL_ID = "VPN_SERVICE_CHANNEL"
        /**
         * One fixed id, so every notify call replaces the same foreground notification instead of
         * adding a new one.
         */
        private const val NOTIFICATION_ID = 1
        /**
         * Action of the broadcast from sendVpnStoppedBroadcast, which carries the cause as the
         * string extra "reason".
         */
        const val ACTION_VPN_STOPPED = "com.ixnebex.huozhongvpn.VPN.VPN_STOPPED"
    }

    // 缓存的通知构建器，支持延迟初始化
    private var cachedNotificationBuilder: NotificationCompat.Builder? = null
    /**
     * Shared by both builder paths; cleared together with cachedNotificationBuilder so the next
     * build creates a fresh pair.
     */
    private var cachedPendingIntent: PendingIntent? = null

    private var isRunning = false
    /**
     * Set for the length of performCleanup, so a stop, a revoke and a conflict arriving together
     * run the sequence once; later calls return immediately.
     */
    private var isCleaningUp = false

    // 后台作用域
    private val serviceScope = CoroutineScope(Dispatchers.IO + Job())

    /**
     * Readable through the binder but only replaced here; null before the first successful
     * establish and after closeTunInterface.
     */
    var tunInterface: ParcelFileDescriptor? = null
        private set

    /**
     * Kept between start commands, because an intent without the "DisallowedApps" extra leaves the
     * previous list in place.
     */
    private var disallowedApps: List<String> = emptyList()
    private var serverOutboundIp: String = ""

    private val localeManager: LocaleManager by inject()

    inner class VpnBinder : Binder() {
        fun getService(): MyVpnService = this@MyVpnService
    }

    // 获取当前语言
    private fun getCurrentLocale(): String {
        return localeManager.currentLocale.value
    }

    /**
     * Each bind returns a new VpnBinder, and all of them hand back this same service instance.
     */
    override fun onBind(intent: Intent): IBinder = VpnBinder()

    override fun onCreate() {
        super.onCreate()
        Napier.d("VPN service created", tag = "MyVpnService")
        isRunning = true
        // Order matters: the channel must exist before the builder and the foreground notification
        // that post to CHANNEL_ID.
        initializeService()
    }

    private fun initializeService() {
        try {
            createNotificationChannel()
            initializeNotificationBuilder()
            startForegroundService()
            registerNativeCleanup()
            Napier.i("VPN service ready", tag = "MyVpnService")
        } catch (e: Exception) {
            Napier.e("Init failed: ${e.message}", e, tag = "MyVpnService")
        }
    }

    private fun registerNativeCleanup() {
        // Replaces any earlier callback; when invoked, it runs performCleanup off the calling
        // thread on serviceScope.
        Tun2proxy.onVpnConflictCallback = {
            Napier.w("VPN conflict detected", tag = "MyVpnService")
            serviceScope.launch {
                performCleanup("Native VPN conflict detected")
            }
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Napier.d("Start command received", tag = "MyVpnService")
        handleStartCommand(intent)
        // If the process is killed, the system restarts the service and redelivers the last
        // intent, so the excluded apps and DNS address are read again.
        return START_REDELIVER_INTENT
    }

    private fun handleStartCommand(intent: Intent?) {
        try {
            // The "connecting" text is posted before any setup, so a failure below overwrites it
            // with an error status.
            updateNotification(Strings.vpnConnecting(getCurrentLocale()))
            processDisallowedApps(intent)
            startVpnConnection()
        } catch (e: PackageManager.NameNotFoundException) {
            handlePackageNotFound(e)
        } catch (e: Exception) {
            handleStartCommandError(e)
        }
    }

    private fun processDisallowedApps(intent: Intent?) {
        intent?.getStringArrayListExtra("DisallowedApps")?.apply {
            disallowedApps = this
            Napier.d("${size} apps excluded", tag = "MyVpnService")
        }
        serverOutboundIp = intent?.getStringExtra("OutboundIp") ?: "8.8.8.8"
    }

    private fun startVpnConnection() {
        Napier.d("Starting VPN with ${disallowedApps.size} excluded apps", tag = "MyVpnService")
        startVpn(disallowedApps)
    }

    private fun handlePackageNotFound(e: PackageManager.NameNotFoundException) {
        Napier.e("Package not found: ${e.message}", e, tag = "MyVpnService")
        updateNotification(Strings.vpnConfigError(getCurrentLocale()))
    }

    private fun handleStartCommandError(e: Exception) {
        Napier.e("Start failed: ${e.message}", e, tag = "MyVpnService")
        updateNotification(Strings.vpnStartupError(getCurrentLocale()))
    }

    private fun startVpn(disallowedApps: List<String> = emptyList()) {
        // The old descriptor is closed before building, so a second start command replaces the
        // interface instead of leaving two open.
        closeExistingInterface()
        val builder = createVpnBuilder()
        configureDisallowedApps(builder, disallowedApps)
        establishVpnInterface(builder)
    }

    private fun createVpnBuilder(): Builder {
        Napier.d("Creating VPN builder with DNS $serverOutboundIp", tag = "MyVpnService")
        return Builder().apply {
            setSession("VpnApp")
            addAddress("10.0.0.2", 24)
            addDnsServer(serverOutboundIp)
            setMtu(1500)
            addRoute("0.0.0.0", 0)
            addRoute("::", 0)
            // Excluding the app's own package keeps its traffic off the tunnel it creates.
            addDisallowedApplication(applicationContext.packageName)
        }
    }

    private fun configureDisallowedApps(builder: Builder, disallowedApps: List<String>?) {
        // Each package is tried on its own, so one uninstalled name is logged and skipped instead
        // of aborting the whole start.
        disallowedApps?.forEach { packageName ->
            try {
                builder.addDisallowedApplication(packageName)
            } catch (e: PackageManager.NameNotFoundException) {
                Napier.w("Package not found: $packageName", e, tag = "MyVpnService")
            }
        }
    }

    private fun establishVpnInterface(builder: Builder) {
        try {
            // establish returns null when the app is not prepared for VPN use; that case takes the
            // handleVpnEstablishmentFailure branch.
            tunInterface = builder.establish()
            tunInterface?.apply {
                val fd = this.fd
                Napier.i("VPN connected - FD: $fd", tag = "MyVpnService")
                updateNotification(Strings.vpnConnected(getCurrentLocale()))
            } ?: handleVpnEstablishmentFailure()
        } catch (e: Exception) {
            handleVpnEstablishmentError(e)
        }
    }

    private fun handleVpnEstablishmentFailure() {
        Napier.e("VPN setup failed - null interface", tag = "MyVpnService")
        updateNotification(Strings.vpnConnectionFailed(getCurrentLocale()))
    }

    private fun handleVpnEstablishmentError(e: Exception) {
        Napier.e("VPN setup error: ${e.message}", e, tag = "MyVpnService")
        updateNotification(Strings.vpnConnectionError(getCurrentLocale()))
    }

    fun stopVpn() {
        Napier.d("Stop VPN requested", tag = "MyVpnService")
        serviceScope.launch {
            performCleanup("VPN stop requested")
        }
    }

    /**
     * Called from stopVpn, onRevoke and the native conflict callback, always inside serviceScope.
     */
    internal suspend fun performCleanup(reason: String) {
        if (isCleaningUp) {
            Napier.d("Cleanup already running", tag = "MyVpnService")
            return
        }

        isCleaningUp = true
        Napier.d("Starting cleanup: $reason", tag = "MyVpnService")

        try {
            executeCleanupSequence(reason)
        } catch (e: Exception) {
            Napier.e("Cleanup failed: ${e.message}", e, tag = "MyVpnService")
        } finally {
            // Reset even on failure, so a later stop request can try again.
            isCleaningUp = false
        }
    }

    private suspend fun executeCleanupSequence(reason: String) {
        cleanupNativeResources()
        // Suspends the IO coroutine for 500 ms between the native cleanup and closing the
        // descriptor, keeping that order.
        delay(500)
        closeTunInterface()
        // Receivers get this broadcast before the service stops itself.
        sendVpnStoppedBroadcast(reason)
        stopForegroundAndSelf()
        Napier.i("Cleanup done: $reason", tag = "MyVpnService")
    }

    private fun cleanupNativeResources() {
        try {
            val result = Tun2proxy.forceCleanup()
            Napier.d("Native cleanup result: $result", tag = "MyVpnService")
        } catch (e: Exception) {
            Napier.e("Native cleanup failed: ${e.message}", e, tag = "MyVpnService")
        }
    }

    private fun closeTunInterface() {
        tunInterface?.let {
            try {
                it.close()
            } catch (e: IOException) {
                Napier.e("TUN close error: ${e.message}", e, tag = "MyVpnService")
            }
        }
        // Cleared even when close throws, so later code never reuses a failed descriptor.
        tunInterface = null
    }

    private fun sendVpnStoppedBroadcast(reason: String) {
        val broadcastIntent = Intent(ACTION_VPN_STOPPED)
        broadcastIntent.putExtra("reason", reason)
        sendBroadcast(broadcastIntent)
    }

    private fun stopForegroundAndSelf() {
        // Removes the notification as foreground state ends; stopSelf then leads to onDestroy,
        // which sends a second broadcast with "VPN service destroyed".
        stopForeground(STOP_FOREGROUND_REMOVE)
        stopSelf()
    }

    private fun closeExistingInterface() {
        // Only closes; the field is replaced by the next establish call.
        tunInterface?.apply {
            try {
                close()
            } catch (e: IOException) {
                Napier.w("Error closing TUN: ${e.message}", e, tag = "MyVpnService")
            }
        }
    }

    private fun createNotificationChannel() {
        val channel = createNotificationChannelConfig()
        val manager = getSystemService(NotificationManager::class.java)
        // Creating a channel that already exists with this id is a no-op, so repeated service
        // creation is harmless.
        manager?.createNotificationChannel(channel)
    }

    private fun createNotificationChannelConfig(): NotificationChannel {
        // High importance, with sound, vibration and lights switched off in the block below, so
        // the notification is prominent but quiet.
        return NotificationChannel(
            CHANNEL_ID,
            Strings.vpnServiceName(getCurrentLocale()),
            NotificationManager.IMPORTANCE_HIGH
        ).apply {
            description = Strings.vpnChannelDescription(getCurrentLocale())
            setSound(null, null)
            enableVibration(false)
            setShowBadge(true)
            lockscreenVisibility = android.app.Notification.VISIBILITY_PUBLIC
            setBypassDnd(false)
            enableLights(false)
        }
    }

    private fun initializeNotificationBuilder() {
        try {
            val notificationIntent = createNotificationIntent()
            // Built once here and reused by both builders and by any rebuild after an update
            // failure.
            cachedPendingIntent = createPendingIntent(notificationIntent)
            cachedNotificationBuilder = NotificationCompat.Builder(this, CHANNEL_ID).apply {
                setContentTitle(Strings.vpnServiceName(getCurrentLocale()))
                setSmallIcon(R.drawable.android_logo)
                // Tapping the notification opens MainActivity; SINGLE_TOP reuses an instance
                // already on top.
                setContentIntent(cachedPendingIntent)
                setOngoing(true)
                setPriority(NotificationCompat.PRIORITY_HIGH)
                setCategory(Notification.CATEGORY_SERVICE)
                setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                setAutoCancel(false)
                // The chronometer shows elapsed time since the builder's when timestamp, and
                // setOnlyAlertOnce keeps later text updates from alerting again.
                setUsesChronometer(true)
                setDeleteIntent(null)
                setOnlyAlertOnce(true)
            }
        } catch (e: Exception) {
            Napier.e("Notification builder init failed: ${e.message}", e, tag = "MyVpnService")
        }
    }

    private fun createNotificationIntent(): Intent {
        return Intent(this, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or
                    Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
        }
    }

    private fun createPendingIntent(notificationIntent: Intent): PendingIntent {
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent; FLAG_IMMUTABLE is
        // required for PendingIntents on newer Android versions.
        return PendingIntent.getActivity(
            this, 0, notificationIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    private fun createInitialNotificationBuilder(): NotificationCompat.Builder {
        // Used when initializeNotificationBuilder failed, so the content intent is rebuilt here if
        // it was never created.
        if (cachedPendingIntent == null) {
            cachedPendingIntent = createPendingIntent(createNotificationIntent())
        }
        return NotificationCompat.Builder(this, CHANNEL_ID).apply {
            setContentTitle(Strings.vpnServiceName(getCurrentLocale()))
            setSmallIcon(R.drawable.android_logo)
            setContentIntent(cachedPendingIntent)
            setOngoing(true)
            setCategory(Notification.CATEGORY_SERVICE)
            setPriority(NotificationCompat.PRIORITY_HIGH)
            setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            setAutoCancel(false)
            setOnlyAlertOnce(true)
            setDeleteIntent(null)
            setUsesChronometer(true)
            // 静默通知：无声音、震动和指示灯
            setSilent(true)
            // The silent settings exist only on this lazily built path; the builder from
            // initializeNotificationBuilder relies on the channel's muted sound instead.
            setVibrate(null)
            setLights(0, 0, 0)
            setDefaults(0)
        }
    }

    private fun startForegroundService() {
        try {
            // Called from onCreate, so the service enters the foreground state before any start
            // command is handled.
            val initialNotification = createVpnNotification(Strings.vpnStarting(getCurrentLocale()))
            startForegroundWithServiceType(initialNotification)
        } catch (e: Exception) {
            handleForegroundServiceError(e)
        }
    }

    private fun startForegroundWithServiceType(notification: Notification) {
        // On API 34 and up the system-exempted service type is passed; on API 30 to 33 the type
        // declared in the manifest is used; below API 30 the plain two-argument call runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE -> {
                    ServiceCompat.startForeground(this, NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_SYSTEM_EXEMPTED)
                }
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> {
                    ServiceCompat.startForeground(this, NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MANIFEST)
                }
                else -> {
                    startForeground(NOTIFICATION_ID, notification)
                }
            }
        } else {
            startForeground(NOTIFICATION_ID, notification)
        }
    }

    private fun handleForegroundServiceError(e: Exception) {
        Napier.e("Foreground start failed: ${e.message}", e, tag = "MyVpnService")
        // Retries with the plain startForeground call and no service type after the typed call
        // fails.
        tryFallbackForegroundService()
    }

    private fun tryFallbackForegroundService() {
        try {
            val fallbackNotification = createVpnNotification(Strings.vpnStarting(getCurrentLocale()))
            startForeground(NOTIFICATION_ID, fallbackNotification)
        } catch (e: Exception) {
            Napier.e("Fallback failed: ${e.message}", e, tag = "MyVpnService")
        }
    }

    /**
     * The default status is evaluated at each call, so it follows the current locale.
     */
    private fun createVpnNotification(status: String = Strings.vpnStarting(getCurrentLocale())): Notification {
        return try {
            createSuccessfulNotification(status)
        } catch (e: Exception) {
            Napier.e("Notification creation failed: ${e.message}", e, tag = "MyVpnService")
            createFallbackNotification(status)
        }
    }

    private fun createSuccessfulNotification(status: String): Notification {
        // Falls back to a lazily created builder if the cached one was never set up or was
        // cleared.
        val builder = cachedNotificationBuilder ?: run {
            val newBuilder = createInitialNotificationBuilder()
            cachedNotificationBuilder = newBuilder
            newBuilder
        }

        // Example: status "Connected" becomes the locale's prefix followed by ": Connected"; the
        // shared builder is mutated, so the last text set wins.
        val statusText = Strings.vpnStatusPrefix(getCurrentLocale()) + ": $status"
        builder.setContentText(statusText)

        return builder.build()
    }

    /**
     * Uses a system icon and minimal settings, so it can still be built when the app resources or
     * cached builder fail.
     */
    private fun createFallbackNotification(status: String): Notification {
        return NotificationCompat.Builder(this, CHANNEL_ID)
            .setContentTitle(Strings.vpnServiceName(getCurrentLocale()))
            .setContentText(Strings.vpnStatusPrefix(getCurrentLocale()) + ": $status")
            .setSmallIcon(android.R.drawable.ic_dialog_info)
            .setOngoing(true)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .build()
    }

    /**
     * Posting under the same id replaces the foreground notification in place.
     */
    private fun updateNotification(status: String) {
        try {
            val notification = createVpnNotification(status)
            getSystemService(NotificationManager::class.java)?.notify(NOTIFICATION_ID, notification)
        } catch (e: Exception) {
            Napier.e("Notification update failed: ${e.message}", e, tag = "MyVpnService")
            // After a failed update the cached builder and intent are dropped and rebuilt, so the
            // next update starts from fresh objects.
            recreateNotificationBuilder()
        }
    }

    private fun recreateNotificationBuilder() {
        try {
            cachedNotificationBuilder = null
            cachedPendingIntent = null
            initializeNotificationBuilder()
        } catch (e: Exception) {
            Napier.e("Builder recreation failed: ${e.message}", e, tag = "MyVpnService")
        }
    }

    override fun onRevoke() {
        super.onRevoke()
        Napier.w("VPN permission revoked", tag = "MyVpnService")
        // Runs the same cleanup as a user stop, and the broadcast reason lets listeners tell the
        // two apart.
        serviceScope.launch {
            performCleanup("VPN permission revoked")
        }
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        Napier.w("App removed - VPN continues", tag = "MyVpnService")
        handleTaskRemoval()
    }

    private fun handleTaskRemoval() {
        try {
            // Starting the running service again delivers a new onStartCommand, which rebuilds the
            // interface with the current excluded list.
            val restartServiceIntent = createRestartIntent()
            attemptServiceRestart(restartServiceIntent)
        } catch (e: Exception) {
            Napier.e("Task removal handling failed: ${e.message}", e, tag = "MyVpnService")
        }
    }

    private fun createRestartIntent(): Intent {
        return Intent(applicationContext, MyVpnService::class.java).apply {
            // Only the excluded list is carried over; with no "OutboundIp" extra,
            // processDisallowedApps sets the DNS address to 8.8.8.8.
            putStringArrayListExtra("DisallowedApps", ArrayList(disallowedApps))
        }
    }

    private fun attemptServiceRestart(intent: Intent) {
        try {
            applicationContext.startForegroundService(intent)
            Napier.d("Service restart attempted", tag = "MyVpnService")
        } catch (e: Exception) {
            Napier.e("Restart failed: ${e.message}", e, tag = "MyVpnService")
        }
    }

    override fun onDestroy() {
        Napier.d("VPN service destroying", tag = "MyVpnService")
        isRunning = false
        // Runs synchronously, without the 500 ms wait or the isCleaningUp guard that
        // performCleanup uses.
        performDestroyCleanup()
        super.onDestroy()
    }

    private fun performDestroyCleanup() {
        try {
            cleanupNativeResources()
            closeTunInterface()

            try {
                // Cancelled explicitly because this path does not call stopForeground the way the
                // coroutine cleanup does.
                getSystemService(NotificationManager::class.java)?.cancel(NOTIFICATION_ID)
            } catch (e: Exception) {
                Napier.w("Manual notification removal failed: ${e.message}", e, tag = "MyVpnService")
            }

            cleanupNotificationResources()
            // Sent even when an earlier stop already broadcast, so receivers may see two stop
            // broadcasts.
            sendVpnStoppedBroadcast("VPN service destroyed")

            Napier.i("VPN service destroyed", tag = "MyVpnService")
        } catch (e: Exception) {
            Napier.e("Destroy cleanup failed: ${e.message}", e, tag = "MyVpnService")
        }
    }

    private fun cleanupNotificationResources() {
        // Dropping both caches means a later service instance builds its notification from
        // scratch.
        cachedNotificationBuilder = null
        cachedPendingIntent = null
    }
}
