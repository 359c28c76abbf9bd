/*
 * Hosts the app's single Compose screen and connects the Android lifecycle to the VPN, auth and
 * deep-link code. onCreate applies a splash style from the saved theme, then reports any stored
 * crash, starts app initialization off the main thread, and hands three result launchers to
 * VPNManager, whose callbacks receive the outcomes. Deep links wait until AppInitializationState
 * reports the URLs as ready, and two fields, saved across recreation, stop the same link from
 * running twice. The composed UI shows a splash screen, then the navigation graph. Loading the
 * companion object loads the native library behind the tun2proxy functions.
 */
package com.ixnebex.huozhongvpn

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.view.View
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import com.ixnebex.huozhongvpn.Core.AppInitializationState
import com.ixnebex.huozhongvpn.Core.AppInitializer
import com.ixnebex.huozhongvpn.VPN.VPNManager
import com.ixnebex.huozhongvpn.auth.AuthenticationService
import com.ixnebex.huozhongvpn.ui.Setting.ThemeMode
import com.ixnebex.huozhongvpn.ui.theme.VPNTheme
import io.github.aakira.napier.Napier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.koin.android.ext.android.getKoin
import java.util.Date
import kotlin.LazyThreadSafetyMode

class MainActivity : ComponentActivity() {

    /**
     * True once the deep link of the intent now set on the activity has been dispatched.
     * onNewIntent resets it, and it is saved and restored with the instance state, so a recreated
     * activity does not run the same intent again.
     */
    private var hasProcessedCurrentIntent = false
    /**
     * String form of the last deep link that was dispatched. Each incoming URI is compared with
     * it, so one URI is handled at most once, even when the readiness flow emits true again.
     */
    var processedDeepLinkUri: String? = null


    /**
     * The theme mode lives in remembered state, seeded from the saved preference. AppNavigation's
     * onThemeModeChange writes to it, so a theme change recomposes the tree with new colours
     * without restarting the activity.
     */
    @Composable
    private fun renderAppContent(
        themeMode: ThemeMode,
        mainActivity: MainActivity,
        preferencesStorage: AndroidPreferencesStorage,
        initialHasSeenOnboarding: Boolean
    ) {
        val context = LocalContext.current
        val view = LocalView.current

        val currentThemeMode = remember { mutableStateOf(themeMode) }

        // Starts from the system night setting. SYSTEM keeps it, and DARK or LIGHT override it.
        // For example, a dark system with LIGHT chosen gives false.
        var darkTheme = isSystemInDarkTheme()
        when (currentThemeMode.value) {
            ThemeMode.DARK -> darkTheme = true
            ThemeMode.LIGHT -> darkTheme = false
            ThemeMode.SYSTEM -> {}
        }

        // Remembered, so the navigation mode is read once when this composable first enters
        // composition, not on every recomposition.
        val isGestureNavigation = remember { mainActivity.isGestureNavigation(context) }

        // SideEffect runs after every successful composition, so the bar icon colours follow
        // darkTheme each time the user switches theme.
        SideEffect {
            applyWindowAppearance(view, darkTheme, isGestureNavigation)
        }

        // While this is false the splash screen is shown. Its completion callback sets it to true,
        // which swaps in AppNavigation, and nothing sets it back.
        var showSplash by remember { mutableStateOf(false) }
        VPNTheme(darkTheme) {
            // With gesture navigation, content is drawn edge to edge under the navigation bar.
            // Otherwise it is padded by the navigation bar insets so the button bar does not cover
            // it.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .then(
                        if (isGestureNavigation)
                            Modifier
                        else
                            Modifier.windowInsetsPadding(WindowInsets.navigationBars)
                    ),
                contentAlignment = Alignment.TopStart
            ) {
                if (!showSplash) {
                    AndroidCustomSplashScreen(
                        isDarkTheme = darkTheme,
                        onSplashScreenComplete = { showSplash = true }
                    )
                } else {
                    AppNavigation(
                        preferencesStorage = preferencesStorage,
                        initialHasSeenOnboarding = initialHasSeenOnboarding,
                        themeMode,
                        onThemeModeChange = { currentThemeMode.value = it }
                    )
                }
            }
        }
    }

    /**
     * Does nothing if the view's context is not a ComponentActivity.
     */
    private fun applyWindowAppearance(view: View, darkTheme: Boolean, isGestureNavigation: Boolean) {
        val window = (view.context as? ComponentActivity)?.window ?: return
        // The compat controller picks the implementation for the SDK level itself.
        val insetsController = WindowInsetsControllerCompat(window, view)
        // Light appearance means dark icons. Status bar icons are dark whenever the theme is
        // light.
        insetsController.isAppearanceLightStatusBars = !darkTheme
        // Navigation bar icons are dark only in a light theme with gesture navigation. With button
        // navigation they stay light in both themes.
        insetsController.isAppearanceLightNavigationBars = !darkTheme && isGestureNavigation
    }


    private fun isGestureNavigation(context: Context): Boolean {
        val resources = context.resources
        // The framework resource is looked up by name. If it is missing, getIdentifier returns 0
        // and the device is treated as using button navigation.
        val resourceId = resources.getIdentifier("config_navBarInteractionMode", "integer", "android")
        val isGestureMode = if (resourceId > 0) {
            resources.getInteger(resourceId) == 2 // 2 = gesture navigation
        } else {
            false
        }
        Napier.d("Navigation mode detected - Gesture navigation: $isGestureMode", tag = "MainActivity")
        return isGestureMode
    }



    /**
     * The launchers are property initializers, so registerForActivityResult runs while the
     * activity is being constructed, before it reaches STARTED, as the API requires. If the
     * matching VPNManager callback is null, the result is dropped.
     */
    private val vpnPermissionLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        Napier.d("VPN permission result received - Result code: ${result.resultCode}, RESULT_OK: -1", tag = "MainActivity")
        // Any other code, including RESULT_CANCELED when the system dialog is dismissed, is
        // reported as a denial.
        if (result.resultCode == RESULT_OK) {
            Napier.i("VPN permission granted by user", tag = "MainActivity")
            vpnManager.permissionCallback?.invoke(true)
        } else {
            Napier.e("VPN permission denied by user - Result code: ${result.resultCode}", tag = "MainActivity")
            vpnManager.permissionCallback?.invoke(false)
        }
    }

    private val notificationPermissionLauncher: ActivityResultLauncher<String> = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        Napier.d("Notification permission result received - Granted: $isGranted", tag = "MainActivity")
        if (isGranted) {
            Napier.i("Notification permission granted by user", tag = "MainActivity")
            vpnManager.notificationPermissionCallback?.invoke(true)
        } else {
            Napier.w("Notification permission denied by user", tag = "MainActivity")
            vpnManager.notificationPermissionCallback?.invoke(false)
        }
    }

    /**
     * The result code is not used. Exemption is read from PowerManager, so the callback receives
     * the actual current state whatever the settings screen returned.
     */
    private val batteryOptimizationLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        Napier.d("Battery optimization result received - Result code: ${result.resultCode}", tag = "MainActivity")

        // Check the battery optimization status directly
        val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
        val isExempted = powerManager.isIgnoringBatteryOptimizations(packageName)

        Napier.d("Battery optimization check result: $isExempted", tag = "MainActivity")
        Napier.i("Battery optimization exemption status: $isExempted", tag = "MainActivity")

        vpnManager.batteryOptimizationCallback?.invoke(isExempted)
    }

    /**
     * Resolved from Koin on first access. It is declared after the launchers, but their lambdas
     * read it only when a result is delivered, and by then onCreate has already resolved it.
     */
    private val vpnManager: VPNManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get(qualifier = null, parameters = null)
    }
    /**
     * First used in onResume, so Koin is queried only once the activity is running.
     */
    private val authService: AuthenticationService by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get(qualifier = null, parameters = null)
    }


    /**
     * setTheme must run before super.onCreate so the chosen splash style is in effect when the
     * window is set up. enableEdgeToEdge is applied first for the same reason.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        setAppropriateTheme()
        super.onCreate(savedInstanceState)
        // On a fresh start the bundle is null, which gives a null URI and false.
        processedDeepLinkUri = savedInstanceState?.getString("processedDeepLinkUri")
        hasProcessedCurrentIntent = savedInstanceState?.getBoolean("hasProcessedCurrentIntent") ?: false
        Napier.d("MainActivity onCreate started", tag = "MainActivity")

        val preferencesStorage = AndroidPreferencesStorage(this)

        // This raw string from "app_prefs" is only logged, cut to its first 200 characters. The
        // structured CrashInfo shown to the user is read separately below.
        val prefs = getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
        val savedCrash = prefs.getString("uncaught_exception", null)
        if (savedCrash != null) {
            Napier.d("Previous crash data found (${savedCrash.length} chars): ${savedCrash.take(200)}...", tag = "MainActivity")
        } else {
            Napier.d("No previous crash data found", tag = "MainActivity")
        }

        // Runs in lifecycleScope, so it is cancelled with the activity. A stored crash is shown
        // and then cleared, so it appears on only one launch, and any failure is logged instead of
        // thrown.
        lifecycleScope.launch {
            Napier.d("Checking for previous application crashes", tag = "MainActivity")
            try {
                val lastException = preferencesStorage.getLastUncaughtException()
                if (lastException != null) {
                    Napier.w("Found previous crash info: ${lastException.message}", tag = "MainActivity")
                    displayCrashInfo(lastException)
                    preferencesStorage.clearUncaughtException()
                    Napier.d("Crash info cleared from storage", tag = "MainActivity")
                } else {
                    Napier.d("No previous crash info found", tag = "MainActivity")
                }
            } catch (e: Exception) {
                Napier.e("Error checking crash info: ${e.message}", e, tag = "MainActivity")
            }
        }

        val crashHandler = CrashHandler(this)
        // The lambda given here only logs that setup finished.
        crashHandler.setupCrashHandler {
            Napier.i("Crash handler configured successfully", tag = "MainActivity")
        }

        // Replaces the splash style's window background with a transparent drawable once the
        // activity is created.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val appInitializer: AppInitializer = getKoin().get(AppInitializer::class, qualifier = null, parameters = null)
        // Initialization runs on the IO dispatcher and its result is only logged. Nothing here
        // waits for it; deep links instead wait on AppInitializationState.isUrlsReady.
        lifecycleScope.launch(Dispatchers.IO) {
            Napier.i("[MainActivity] Starting app initialization", tag = "MainActivity")
            val success = appInitializer.initializeApplication { status ->
                Napier.d("[MainActivity] Init status: $status", tag = "MainActivity")
            }
            if (!success) {
                Napier.e("[MainActivity] App initialization failed", tag = "MainActivity")
            } else {
                Napier.i("[MainActivity] App initialization completed successfully", tag = "MainActivity")
            }
        }

        Napier.d("Initializing application context", tag = "MainActivity")
        // onResume sets the current activity again, and onDestroy clears it only if it still
        // points to this instance.
        AppContextHolder.init(this)
        AppContextHolder.setCurrentActivity(this)

        Napier.d("Initializing VPN manager launchers", tag = "MainActivity")
        // VPNManager keeps these launchers to start the permission and battery flows itself, and
        // the outcomes come back through its callback properties.
        vpnManager.initVpnPermissionLauncher(vpnPermissionLauncher)
        vpnManager.initNotificationPermissionLauncher(notificationPermissionLauncher)
        vpnManager.initBatteryOptimizationLauncher(batteryOptimizationLauncher)

        Napier.d("Handling initial deep link", tag = "MainActivity")
        // After recreation, the restored fields stop the same launch intent from dispatching its
        // link again.
        handleDeepLink(intent)

        Napier.d("Loading initial preferences", tag = "MainActivity")
        // runBlocking holds the main thread until both values are read, so the first composition
        // already has the real onboarding flag and theme rather than defaults.
        val initialHasSeenOnboarding = runBlocking { preferencesStorage.hasSeenOnboarding() }
        val initialThemeMode = runBlocking { preferencesStorage.getThemeMode() }

        Napier.d("Initial preferences loaded - Onboarding: $initialHasSeenOnboarding, TOS: \$ initialHasSeenTOS - removed, Theme: $initialThemeMode", tag = "MainActivity")

        Napier.d("Setting up UI content", tag = "MainActivity")
        setContent {
            // Initialize with correct theme from the start
            renderAppContent(
                themeMode = initialThemeMode,
                mainActivity = this@MainActivity,
                preferencesStorage = preferencesStorage,
                initialHasSeenOnboarding = initialHasSeenOnboarding
            )
        }
    }


    /**
     * The stored timestamp is passed to Date, which reads it as epoch milliseconds. The summary
     * and the full stack trace are logged separately, and the toast falls back to "Unknown error"
     * when there is no message.
     */
    private fun displayCrashInfo(crashInfo: CrashInfo) {
        val timestamp = Date(crashInfo.timestamp)

        Napier.e(
            """
            ========================================
            APPLICATION CRASH RECOVERY
            ========================================
            Timestamp: ${timestamp}
            Thread: ${crashInfo.threadName}
            Message: ${crashInfo.message ?: "No message available"}
            Stack Trace Length: ${crashInfo.stackTrace.length} characters
            ========================================
        """.trimIndent(),
            tag = "MainActivity"
        )

        Napier.e("Full crash stack trace: ${crashInfo.stackTrace}", tag = "MainActivity")

        Toast.makeText(
            this,
            "App recovered from crash: ${crashInfo.message ?: "Unknown error"}",
            Toast.LENGTH_LONG
        ).show()
    }

    /**
     * Reads the theme mode synchronously because it must be known before super.onCreate. For
     * SYSTEM, uiMode is masked with UI_MODE_NIGHT_MASK and compared with UI_MODE_NIGHT_YES. Any
     * exception falls back to the light splash style.
     */
    private fun setAppropriateTheme() {
        try {
            val preferencesStorage = AndroidPreferencesStorage(this)
            val savedThemeMode = runBlocking { preferencesStorage.getThemeMode() }
            val isDarkMode = when (savedThemeMode) {
                ThemeMode.LIGHT -> false
                ThemeMode.DARK -> true
                ThemeMode.SYSTEM -> (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
            }

            if (isDarkMode) {
                setTheme(R.style.SplashTheme_Dark)
            } else {
                setTheme(R.style.SplashTheme_Light)
            }
            Napier.d("Applied splash theme: ${if (isDarkMode) "Dark" else "Light"}", tag = "MainActivity")
        } catch (e: Exception) {
            Napier.e("Error setting splash theme, using default: ${e.message}", e, tag = "MainActivity")
            setTheme(R.style.SplashTheme_Light)
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        Napier.d("Activity being destroyed", tag = "MainActivity")
        // Clears the holder only if it still references this instance, so a newer instance that
        // already registered itself, for example after recreation, is not removed.
        if (AppContextHolder.activity == this) {
            Napier.d("Clearing current activity from context holder", tag = "MainActivity")
            AppContextHolder.setCurrentActivity(null)
        }
        // Runs on every destroy, including destruction caused by a configuration change.
        vpnManager.cleanupXrayReceiver()
        Napier.d("MainActivity destruction completed", tag = "MainActivity")
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The flag is reset and setIntent is called before handleDeepLink, so its getIntent()
        // comparison sees the new intent as the current one.
        hasProcessedCurrentIntent = false
        setIntent(intent)
        handleDeepLink(intent)
    }


    override fun onResume() {
        super.onResume()
        Napier.d("Activity resumed - updating context and refreshing auth token", tag = "MainActivity")

        AppContextHolder.setCurrentActivity(this)

        // A refresh needs both the URLs to be ready and a logged-in user. It runs in a fresh
        // Main-dispatcher scope that is not tied to the lifecycle, so stopping the activity does
        // not cancel it.
        if (AppInitializationState.isUrlsReady.value && authService.isLoggedIn.value) {
            CoroutineScope(Dispatchers.Main).launch {
                try {
                    Napier.d("Refreshing authentication token", tag = "MainActivity")
                    authService.refreshAccessToken()
                    Napier.d("Authentication token refresh completed", tag = "MainActivity")
                } catch (e: Exception) {
                    Napier.e("Failed to refresh authentication token: ${e.message}", e, tag = "MainActivity")
                }
            }
        } else {
            Napier.i("URLs not ready yet, skipping token refresh", tag = "MainActivity")
        }
    }

    override fun onStop() {
        super.onStop()
        Napier.d("App running in background", tag = "MainActivity")
    }

    /**
     * Both deep-link fields are saved so the checks in handleDeepLink still work after process
     * death or recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("processedDeepLinkUri", processedDeepLinkUri)
        outState.putBoolean("hasProcessedCurrentIntent", hasProcessedCurrentIntent)
    }

    /**
     * Only ACTION_VIEW intents are handled, and a view intent with no data only shows a toast.
     */
    private fun handleDeepLink(intent: Intent?) {
        if (intent?.action == Intent.ACTION_VIEW) {
            val deepLinkUri = intent.data

            if (deepLinkUri == null) {
                Toast.makeText(this, "No deep link data found", Toast.LENGTH_SHORT).show()
                return
            }

            val uriString = deepLinkUri.toString()

            // A link is skipped if its URI matches the last one processed, or if it belongs to the
            // current intent and that intent was already handled. For example, after a rotation
            // the restored URI matches, so nothing runs again, while a new intent with a different
            // URI goes through.
            val shouldProcessDeepLink = processedDeepLinkUri != uriString &&
                    (!hasProcessedCurrentIntent || intent != getIntent())

            if (!shouldProcessDeepLink) {
                return
            }

            lifecycleScope.launch {
                // The collector stays active until lifecycleScope is cancelled. Processing records
                // the URI at its end, so a later emission of true skips a link that has already
                // been handled.
                AppInitializationState.isUrlsReady.collect { isReady ->
                    if (isReady && processedDeepLinkUri != uriString) {
                        processDeepLinkWhenReady(deepLinkUri, uriString)
                    }
                }
            }
        }
    }


    /**
     * The branches are tried in order and the first match wins. Whatever the branch, the URI is
     * recorded afterwards.
     */
    private suspend fun processDeepLinkWhenReady(deepLinkUri: Uri, uriString: String) {
        when {
            deepLinkUri.scheme == "vpn-app" &&
                deepLinkUri.host == "promo-system" &&
                deepLinkUri.path?.startsWith("/apply") == true -> {

                // The code follows "apply" (vpn-app://promo-system/apply/<code>, as DeepLinkGenerator
                // builds it); an empty string when the path has no second segment.
                val promoCode = deepLinkUri.pathSegments.getOrNull(1) ?: ""
                DeepLinkHandler.processDeepLink(deepLinkUri.toString(), promoCode)
            }

            // Handle vpn-app://open-app deeplink
            deepLinkUri.scheme == "vpn-app" &&
                deepLinkUri.host == "open-app" -> {

                DeepLinkHandler.processDeepLink(deepLinkUri.toString(), "")

                // Toasts are posted through a separate Main-dispatcher scope rather than the
                // collector's coroutine.
                CoroutineScope(Dispatchers.Main).launch {
                    Toast.makeText(this@MainActivity, "App opened via deep link", Toast.LENGTH_SHORT).show()
                }
            }

            // Handle http(s) download deeplinks
            deepLinkUri.scheme in listOf("http", "https") &&
                (deepLinkUri.host == "links-one.example" ||
                deepLinkUri.host == "192.168.0.61" ||
                deepLinkUri.host == "links-two.example" ||
                deepLinkUri.host == "links-three.example") &&
                deepLinkUri.path?.startsWith("/download") == true -> {

                // Do nothing - these are download URLs
            }

            // Unlike the download branch, this one accepts only https and the three named hosts.
            deepLinkUri.scheme == "https" &&
                    (deepLinkUri.host == "links-one.example" || deepLinkUri.host == "links-two.example" || deepLinkUri.host == "links-three.example") &&
                    deepLinkUri.path?.startsWith("/applyPromo") == true -> {

                // For example, a path /applyPromo/X gives the segments [applyPromo, X] and so the
                // code X. A bare /applyPromo gives an empty code.
                val promoCode = if (deepLinkUri.pathSegments.size >= 2) {
                    deepLinkUri.pathSegments[1]
                } else {
                    ""
                }

                DeepLinkHandler.processDeepLink(deepLinkUri.toString(), promoCode)
            }

            else -> {
                CoroutineScope(Dispatchers.Main).launch {
                    Toast.makeText(this@MainActivity, "Invalid deep link format", Toast.LENGTH_SHORT).show()
                }
            }
        }
        // Recorded for every outcome, including download links and invalid formats, so the same
        // URI is never retried.
        processedDeepLinkUri = uriString
        hasProcessedCurrentIntent = true
    }

    private fun requestNotificationPermission() {
        // Below API 33, POST_NOTIFICATIONS is not a runtime permission, so nothing is requested
        // there. Above it, a request is made only if the permission is not yet granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS) !=
                PackageManager.PERMISSION_GRANTED
            ) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.POST_NOTIFICATIONS)) {
                    notificationPermissionLauncher.launch(android.Manifest.permission.POST_NOTIFICATIONS)
                } else {
                    notificationPermissionLauncher.launch(android.Manifest.permission.POST_NOTIFICATIONS)
                }
            }
        }
    }

    companion object {
        /**
         * Runs when MainActivity's class is initialized, before any external function can be
         * called. If the library cannot be found, loadLibrary throws UnsatisfiedLinkError and
         * class initialization fails.
         */
        init {
            Napier.d("Loading native library: huozhongvpn", tag = "MainActivity")
            System.loadLibrary("huozhongvpn")
            Napier.d("Native library loaded successfully", tag = "MainActivity")
        }

        // Native methods for tun2proxy library
        @JvmStatic
        external fun startTun2proxy(
            proxyUrl: String, tunFd: Int, closeFdOnDrop: Boolean, packetInformation: Boolean, tunMtu: Int,
            dnsStrategy: Int, verbosity: Int,
        ): Int

        @JvmStatic
        external fun stopTun2proxy(): Int

        // External cleanup function to force-reset state if needed
        @JvmStatic
        external fun forceCleanupTun2proxy(): Int
    }
}
