/*
 * Runs the Xray proxy core inside a foreground Android service and reports its lifecycle to the
 * rest of the app through broadcasts limited to this package. Start, stop and restart requests
 * arrive as intent actions in onStartCommand, and each one is handed to a coroutine on an
 * IO-backed scope. startXray writes the config file and calls LibXray with a Base64-wrapped JSON
 * request, then maps the reply onto the STARTING, RUNNING or ERROR states. The foreground
 * notification and every later status update share one notification ID, so each update replaces
 * it. A stop request ends with the service killing its own process.
 */
package com.ixnebex.huozhongvpn.VPN

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import android.os.Process
import android.util.Base64
import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import com.ixnebex.huozhongvpn.R
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import io.github.aakira.napier.Napier
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import libXray.LibXray
import org.koin.android.ext.android.inject

private const val TAG = "XrayService"

/**
 * XrayService：负责启动/停止 Xray 内核。
 * 通过广播发送状态更新。
 */
class XrayService : Service() {
    /**
     * Intent actions that onStartCommand accepts, the extras they carry, and the state values sent
     * under EXTRA_STATE with ACTION_STATE_CHANGED. Receivers must compare against these exact
     * strings.
     */
    companion object {
        const val ACTION_START = "com.ixnebex.huozhongvpn.xray.START"
        const val ACTION_STOP = "com.ixnebex.huozhongvpn.xray.STOP"
        const val ACTION_RESTART = "com.ixnebex.huozhongvpn.xray.RESTART"
        const val ACTION_STATE_CHANGED = "com.ixnebex.huozhongvpn.xray.STATE_CHANGED"

        const val EXTRA_CONFIG_JSON = "config_json"
        const val EXTRA_DAT_DIR = "dat_dir"
        const val EXTRA_STATE = "xray_state"
        const val EXTRA_ERROR_MESSAGE = "error_message"

        const val STATE_STOPPED = "STOPPED"
        const val STATE_STARTING = "STARTING"
        const val STATE_RUNNING = "RUNNING"
        const val STATE_ERROR = "ERROR"

        private const val CHANNEL_ID = "VPN_SERVICE_CHANNEL"
        /**
         * startForeground and updateNotification both use this ID, so a status update overwrites
         * the foreground notification instead of adding a second one.
         */
        private const val NOTIFICATION_ID = 1
    }

    /**
     * SupervisorJob keeps one failed command coroutine from cancelling the others. The scope is
     * cancelled only in onDestroy.
     */
    private val serviceScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private val localeManager: LocaleManager by inject()
    /**
     * A getter, so each notification text uses the locale in effect when it is built, not the one
     * at service creation.
     */
    private val currentLocale: String get() = localeManager.currentLocale.value

    override fun onCreate() {
        super.onCreate()
        Napier.d("XrayService created", tag = TAG)
        createNotificationChannel()
        // The service goes foreground at creation with an idle status, before any command arrives.
        startForegroundWithNotification("Xray core idle")
        broadcastState(STATE_STOPPED)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent, such as after a sticky restart, or an unrecognised action does nothing
        // except keep the service sticky.
        val action = intent?.action ?: return START_STICKY
        when (action) {
            ACTION_START -> {
                // A START without a config string is dropped silently. The data directory falls
                // back to the app's files directory.
                val config = intent.getStringExtra(EXTRA_CONFIG_JSON) ?: return START_STICKY
                val datDir = intent.getStringExtra(EXTRA_DAT_DIR) ?: filesDir.absolutePath
                // Each command runs in its own coroutine on the IO pool, so the native calls stay
                // off the main thread.
                serviceScope.launch { startXray(config, datDir) }
            }
            ACTION_STOP -> {
                serviceScope.launch { stopXray() }
            }
            ACTION_RESTART -> {
                val config = intent.getStringExtra(EXTRA_CONFIG_JSON) ?: return START_STICKY
                val datDir = intent.getStringExtra(EXTRA_DAT_DIR) ?: filesDir.absolutePath
                serviceScope.launch { restartXray(config, datDir) }
            }
        }
        return START_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        Napier.d("XrayService destroying", tag = TAG)
        // runBlocking makes the core stop before the scope is cancelled and the service finishes.
        // Any failure is ignored, so teardown always continues.
        kotlinx.coroutines.runBlocking {
            try { LibXray.stopXray() } catch (_: Exception) {}
        }
        broadcastState(STATE_STOPPED)
        serviceScope.cancel()
        super.onDestroy()
    }

    // ── 核心启动 ─────────────────────────────────────────────────────────────
    private suspend fun startXray(configJson: String, datDir: String) {
        broadcastState(STATE_STARTING)
        updateNotification(Strings.vpnStarting(currentLocale))
        try {
            val configFile = File(datDir, "config.json")
            configFile.parentFile?.mkdirs()
            configFile.writeText(configJson)

            val geoipFile = File(datDir, "geoip.dat")
            val geositeFile = File(datDir, "geosite.dat")
            // Both rule files must already be in datDir. The config is written first, so it stays
            // on disk even when this check fails.
            if (!geoipFile.exists() || !geositeFile.exists()) {
                throw IllegalStateException("geoip.dat or geosite.dat missing in $datDir")
            }

            val requestJson = org.json.JSONObject().apply {
                put("datDir", datDir)
                put("configPath", configFile.absolutePath)
                // maxMemory is in bytes: 128 * 1024 * 1024 = 134217728, which is 128 MiB.
                put("maxMemory", 128 * 1024 * 1024)
            }.toString()

            // The request and the reply both cross the LibXray boundary as Base64 text wrapping
            // JSON. The reply counts as success only when its success field is true, and a missing
            // field counts as failure.
            val encodedRequest = Base64.encodeToString(requestJson.toByteArray(), Base64.DEFAULT)
            val response = LibXray.runXray(encodedRequest)
            val decoded = String(Base64.decode(response, Base64.DEFAULT))
            val resp = org.json.JSONObject(decoded)

            if (!resp.optBoolean("success", false)) {
                throw RuntimeException("Xray failed: ${resp.optString("error", "Unknown error")}")
            }

            broadcastState(STATE_RUNNING)
            updateNotification(Strings.vpnConnected(currentLocale))
            Napier.i("Xray started successfully", tag = TAG)
        } catch (e: Exception) {
            Napier.e("Failed to start Xray: ${e.message}", e, TAG)
            broadcastState(STATE_ERROR, e.message)
            updateNotification(Strings.vpnStartupError(currentLocale))
        }
    }

    // ── 核心停止 ─────────────────────────────────────────────────────────────
    private suspend fun stopXray() {
        try {
            Napier.d("Stopping Xray", tag = TAG)
            LibXray.stopXray()
            broadcastState(STATE_STOPPED)
            Napier.i("Xray stopped", tag = TAG)
            // A short pause after the STOPPED broadcast, before the service detaches its
            // notification and stops itself.
            delay(200)
            // 停止前台服务并主动杀死当前进程
            stopForeground(STOP_FOREGROUND_DETACH)
            stopSelf()
            // stopSelf leads to onDestroy, which cancels serviceScope. NonCancellable stops that
            // cancellation from throwing out of this delay into the catch below, so the process
            // kill is still reached.
            withContext(NonCancellable) { delay(300) }
            // Kills the process this service runs in, after the stop has gone through.
            Process.killProcess(Process.myPid())
        } catch (e: Exception) {
            Napier.e("Failed to stop Xray: ${e.message}", e, TAG)
            broadcastState(STATE_ERROR, e.message)
        }
    }

    /**
     * Stops the core and ignores any error, since the core may not be running. It then waits 300
     * ms and runs the full start path, including the STARTING broadcast. Unlike stopXray, it
     * leaves the service and the process alive.
     */
    private suspend fun restartXray(configJson: String, datDir: String) {
        Napier.d("Restarting Xray", tag = TAG)
        try {
            LibXray.stopXray()
        } catch (e: Exception) {
            Napier.w("Stop before restart failed: ${e.message}", tag = TAG)
        }
        delay(300)
        startXray(configJson, datDir)
    }

    // ── 广播状态 ─────────────────────────────────────────────────────────────
    private fun broadcastState(state: String, errorMessage: String? = null) {
        val intent = Intent(ACTION_STATE_CHANGED).apply {
            // setPackage limits delivery to receivers inside this app. The error extra is added
            // only when a message exists.
            setPackage(packageName)
            putExtra(EXTRA_STATE, state)
            errorMessage?.let { putExtra(EXTRA_ERROR_MESSAGE, it) }
        }
        sendBroadcast(intent)
    }

    // ── 通知管理 ─────────────────────────────────────────────────────────────
    private fun buildNotification(status: String): Notification {
        // The title and status text are localized when the notification is built. The notification
        // is ongoing, with sound, vibration and lights turned off.
        return NotificationCompat.Builder(this, CHANNEL_ID)
            .setContentTitle(Strings.vpnServiceName(currentLocale))
            .setContentText(Strings.vpnStatusPrefix(currentLocale) + ": " + status)
            .setSmallIcon(R.drawable.android_logo)
            .setOngoing(true)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setCategory(Notification.CATEGORY_SERVICE)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setSilent(true)
            .setVibrate(null)
            .setLights(0, 0, 0)
            .setDefaults(0)
            .build()
    }

    private fun createNotificationChannel() {
        // IMPORTANCE_MIN together with a null sound keeps the channel quiet.
        val channel = NotificationChannel(
            CHANNEL_ID,
            "VPN Service",
            NotificationManager.IMPORTANCE_MIN
        ).apply {
            description = "Xray proxy core process"
            setSound(null, null)
        }
        getSystemService(NotificationManager::class.java)?.createNotificationChannel(channel)
    }

    private fun startForegroundWithNotification(status: String) {
        val notification = buildNotification(status)
        // On API 34 and up, the system-exempted type is passed. On API 30 to 33 the second branch
        // runs and passes the types declared in the manifest. Below API 30 the untyped call is
        // used.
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

    /**
     * Reposting under NOTIFICATION_ID replaces the current notification. A failure is only logged,
     * so a notification problem cannot fail a start or a stop.
     */
    private fun updateNotification(status: String) {
        try {
            val notification = buildNotification(status)
            getSystemService(NotificationManager::class.java)
                ?.notify(NOTIFICATION_ID, notification)
        } catch (e: Exception) {
            Napier.w("Notification update failed: ${e.message}", tag = TAG)
        }
    }
}
