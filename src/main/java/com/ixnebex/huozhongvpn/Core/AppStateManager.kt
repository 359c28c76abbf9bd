/*
 * Drives app startup in two tracks that share one IO coroutine scope. One track waits for the URLs
 * to be ready and marks the API blocking plugin initialized. It then runs a time-limited IP/region
 * check and sets the blocking and readiness flags from the result, allowing API calls when the
 * check gives no answer. The other track combines URL readiness with login and auth verification;
 * once all three hold, it launches the post-auth work in parallel, guarded by isPostAuthInitDone,
 * and a logout during or after that work cancels it and resets shared state. initializeAfterLogin
 * is called separately after a fresh login, and cleanup stops the auth tracking.
 */
package com.ixnebex.huozhongvpn.Core

import com.ixnebex.huozhongvpn.Database.DatabaseRepository
import com.ixnebex.huozhongvpn.Network.APIService
import com.ixnebex.huozhongvpn.Network.Blocking.ApiBlockingPluginState
import com.ixnebex.huozhongvpn.Network.Blocking.ApiBlockingState
import com.ixnebex.huozhongvpn.Network.LayerSource
import com.ixnebex.huozhongvpn.Network.ProxyInfo
import com.ixnebex.huozhongvpn.PreferencesStorage
import com.ixnebex.huozhongvpn.Repository.DeviceRepository
import com.ixnebex.huozhongvpn.Repository.FeedbackRepository
import com.ixnebex.huozhongvpn.ViewModels.GlobalDialogViewModel
import com.ixnebex.huozhongvpn.auth.AuthenticationService
import com.ixnebex.huozhongvpn.auth.TokenManager
import io.github.aakira.napier.Napier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.time.Clock
import kotlin.time.ExperimentalTime

/**
 * Coordinates app initialization: the API blocking plugin setup and
 * the initialization that runs once the user is authenticated.
 */
class AppStateManager(
    private val apiService: APIService,
    private val authService: AuthenticationService,
    private val databaseRepository: DatabaseRepository,
    private val appInitializer: AppInitializer,
    private val feedbackRepository: FeedbackRepository,
    private val preferencesStorage: PreferencesStorage,
    private val globalDialogViewModel: GlobalDialogViewModel,
    private val deviceRepository: DeviceRepository
) {

    /**
     * Hosts the blocking plugin setup, the auth-state collection, the post-auth job and the reset
     * coroutines launched by handleLogout and cleanup.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    /**
     * Kept so that a restart, a logout or cleanup can cancel post-auth work that is still running.
     */
    private var initializationJob: Job? = null
    /**
     * Set to true only after all four post-auth tasks finish. It is what keeps repeated emissions
     * from running the post-auth work again, and handleLogout clears it so the next verified login
     * runs it again.
     */
    private var isPostAuthInitDone = false
    private var authStateJob: Job? = null

    init {
        Napier.i("[APP_STATE] AppStateManager initialized")

        // Start blocking plugin initializer immediately
        scope.launch {
            initializeBlockingPlugin()
        }

        // combine emits the latest triple whenever any of the three flows changes, and collect
        // handles each emission in turn. The first matching branch wins, so the logout branch must
        // come before the waiting ones. Example: urlsReady=true, loggedIn=false and
        // isPostAuthInitDone=true takes the logout branch rather than "URLs ready but user not
        // logged in".
        authStateJob = scope.launch {
            combine(
                AppInitializationState.isUrlsReady,
                authService.isLoggedIn,
                authService.isAuthVerified
            ) { isUrlsReady, isLoggedIn, isAuthVerified ->
                Triple(isUrlsReady, isLoggedIn, isAuthVerified)
            }.collect { (urlsReady, loggedIn, verified) ->
                when {
                    // All conditions met - initialize if not done yet
                    urlsReady && loggedIn && verified && !isPostAuthInitDone -> {
                        Napier.i("[APP_STATE] All conditions met - triggering post-auth init")
                        // initializeAfterAuth only launches a job and returns, so the collector is
                        // not held. If the conditions match again while that job is still running
                        // (the flag is still false), the job is cancelled and started over.
                        initializeAfterAuth()
                    }

                    // User logged out - cleanup
                    !loggedIn && (isPostAuthInitDone || initializationJob?.isActive == true) -> {
                        Napier.i("[APP_STATE] User logged out - cleaning up")
                        // Reached once post-auth init has completed or while it is still running.
                        // A logout before it started matches one of the waiting branches below instead.
                        handleLogout()
                    }

                    // URLs ready, but waiting for auth
                    urlsReady && loggedIn && !verified -> {
                        Napier.i("[APP_STATE] URLs ready, user logged in, but auth not verified yet - waiting")
                    }

                    // URLs ready, but user not logged in
                    urlsReady && !loggedIn -> {
                        Napier.i("[APP_STATE] URLs ready but user not logged in - waiting")
                    }

                    // User logged in but URLs not ready
                    !urlsReady && loggedIn -> {
                        Napier.i("[APP_STATE] User logged in but URLs not ready - waiting")
                    }

                    // Default logging
                    else -> {
                        Napier.i("[APP_STATE] Waiting - URLs: $urlsReady, Logged In: $loggedIn, Verified: $verified")
                    }
                }
            }
        }
    }

    /**
     * Handle user logout gracefully
     */
    private fun handleLogout() {
        Napier.i("[APP_STATE] Handling logout - cleaning up state...")

        // Mark logout event
        AppInitializationEvents.setUserLoggedOut(true)

        // Reset initialization flag
        isPostAuthInitDone = false
        // With the flag false and the job cleared below, later emissions with loggedIn=false no
        // longer match the logout branch. Cleanup therefore runs once per logout.
        AppInitializationEvents.setPostAuthInitCompleted(false)

        // Cancel any running initialization
        initializationJob?.cancel()
        initializationJob = null

        // Reset blocking plugin
        ApiBlockingPluginState.reset()
        // These resets run in their own coroutine, so handleLogout returns and logs completion
        // before they have finished.
        scope.launch {
            ApiBlockingState.reset()
            preferencesStorage.clearFeedbackConfig()
        }

        Napier.i("[APP_STATE] Logout cleanup complete")
    }

    /**
     * Initialize services after user logs in
     */
    private suspend fun initializeAfterAuth() {
        if (isPostAuthInitDone) {
            Napier.i("[APP_STATE] Post-auth initialization already completed")
            return
        }

        // Double-check conditions before initializing
        if (!authService.isLoggedIn.value || !authService.isAuthVerified.value) {
            // The flow values are read again here because they may have changed since the emission
            // that triggered this call.
            Napier.i("[APP_STATE] Auth state changed before initialization, aborting")
            return
        }

        // Cancel any previous initialization before starting a new one
        initializationJob?.cancel()

        // coroutineScope returns only when all four children finish. If one throws, its siblings
        // are cancelled and the exception reaches the catch below. The flag then stays false, so a
        // later matching emission tries again.
        initializationJob = scope.launch {
            try {
                Napier.i("[APP_STATE] ========== Starting Post-Auth Initialization ==========")

                // Database, proxy info, feedback config and device registration in parallel
                coroutineScope {
                    launch {
                        Napier.i("[APP_STATE] Initializing database...")
                        databaseRepository.initialize()
                    }

                    launch {
                        Napier.i("[APP_STATE] Sending proxy info...")
                        val currentConfig = appInitializer.getCurrentProxyConfig()
                        // Each actual source maps to a layer code, and CUSTOM_URL and DEV_MODE
                        // both report "dev". Example: a Keycloak source of LAYER1_DNS and a
                        // backend source of LAYER2_STEGANOGRAPHY give keycloakLayer "1" and
                        // backendLayer "2". Without a config, the fallback below can only report
                        // "2" or "0".
                        val proxyInfo = if (currentConfig != null) {
                            ProxyInfo(
                                keycloakLayer = when (currentConfig.keycloakActualSource) {
                                    LayerSource.LAYER2_STEGANOGRAPHY -> "2"
                                    LayerSource.LAYER1_DNS -> "1"
                                    LayerSource.CUSTOM_URL,
                                    LayerSource.DEV_MODE -> "dev"
                                    LayerSource.UNKNOWN -> "0"
                                },
                                keycloakDomain = UrlManager.getKeyCloakUrl(),
                                backendLayer = when (currentConfig.backendActualSource) {
                                    LayerSource.LAYER2_STEGANOGRAPHY -> "2"
                                    LayerSource.LAYER1_DNS -> "1"
                                    LayerSource.CUSTOM_URL,
                                    LayerSource.DEV_MODE -> "dev"
                                    LayerSource.UNKNOWN -> "0"
                                },
                                backendDomain = UrlManager.getBackendUrl()
                            )
                        } else {
                            // Fallback if config not available
                            ProxyInfo(
                                keycloakLayer = if (UrlManager.isKeycloakLayer2Active()) "2" else "0",
                                keycloakDomain = UrlManager.getKeyCloakUrl(),
                                backendLayer = if (UrlManager.isBackendLayer2Active()) "2" else "0",
                                backendDomain = UrlManager.getBackendUrl()
                            )
                        }
                        apiService.sendProxyInfo(proxyInfo)
                    }

                    launch {
                        feedbackRepository.loadFeedbackConfig()
                    }

                    // A null registration or a limitExceeded that is not true skips the dialog.
                    launch {
                        // Register device
                        val registration = deviceRepository.registerDevice()

                        // Handle device limit exceeded
                        if (registration?.limitExceeded == true) {
                            // The device list is refreshed before devices.value is read, so the
                            // dialog shows current devices alongside the counts from the
                            // registration.
                            deviceRepository.fetchDevices()

                            globalDialogViewModel.showDeviceLimitExceeded(
                                devices = deviceRepository.devices.value,
                                maxDevices = registration.maxDevices,
                                currentDevices = registration.currentDevices
                            )
                        }
                    }
                }

                // This is reached only when every parallel task completed without throwing.
                isPostAuthInitDone = true
                AppInitializationEvents.setPostAuthInitCompleted(true)

                Napier.i("[APP_STATE] ========== Post-Auth Initialization Complete ==========")

            } catch (e: Exception) {
                Napier.e("[APP_STATE] Error during post-auth initialization: ${e.message}", e)
            }
        }
    }

    /**
     * Initialize the blocking plugin with smart IP checking
     */
    private suspend fun initializeBlockingPlugin() {
        try {
            Napier.i("[APP_STATE] Blocking plugin initializer started - waiting for URLs...")

            // Wait for URLs to be configured
            AppInitializationState.isUrlsReady.first { it }
            Napier.i("[APP_STATE] ✓ URLs ready - DNS resolution complete")

            // Mark plugin as initialized
            ApiBlockingPluginState.markInitialized()
            Napier.i("[APP_STATE] ✓ API blocking plugin activated")

            // Perform initial IP blocking check
            Napier.i("[APP_STATE] Performing initial IP/Region blocking check...")

            // The check gets at most 10000 ms. A timeout and a caught exception both produce null,
            // which is handled as a single case below.
            val result = withTimeoutOrNull(10000L) {
                try {
                    apiService.checkIPRegionBlockingStatus().also {
                        Napier.i("[APP_STATE] ✓ Initial blocking check complete - Allowed: $it")
                    }
                } catch (e: Exception) {
                    Napier.e("[APP_STATE] Initial blocking check failed: ${e.message}")
                    null
                }
            }

            // Handle blocked scenario
            when (result) {
                // An allowed result clears the block and also marks the app ready for API calls.
                true -> {
                    Napier.i("[APP_STATE] ✓ User is allowed - ready for API calls")
                    ApiBlockingState.unblock()
                    AppInitializationState.markBlocked(false)
                    AppInitializationState.markReadyForApiCalls()
                }
                // A blocked result sets the block flags but never calls markReadyForApiCalls. The
                // initial check is still marked complete after the when.
                false -> {
                    Napier.w("[APP_STATE] ⚠️ User is blocked - API calls restricted")
                    ApiBlockingState.block()
                    AppInitializationState.markBlocked(true)
                }
                // With no answer, the code allows API calls, taking the same steps as an allowed
                // result.
                null -> {
                    Napier.w("[APP_STATE] ⚠️ Blocking check timeout/failed - allowing API calls")
                    ApiBlockingState.unblock()
                    AppInitializationState.markBlocked(false)
                    AppInitializationState.markReadyForApiCalls()
                }
            }

            // Mark check as complete
            ApiBlockingPluginState.markInitialCheckComplete()
            Napier.i("[APP_STATE] ✓ API blocking plugin fully initialized")

        } catch (e: Exception) {
            Napier.e("[APP_STATE] Error in blocking plugin initialization: ${e.message}", e)
            // Fail-open: allow API calls on error
            ApiBlockingPluginState.markInitialized()
            ApiBlockingPluginState.markInitialCheckComplete()
            ApiBlockingState.unblock()
            AppInitializationState.markBlocked(false)
            AppInitializationState.markReadyForApiCalls()
        }
    }

    /**
     * Cleanup method to be called manually when needed
     */
    fun cleanup() {
        Napier.i("[APP_STATE] Cleaning up AppStateManager...")
        // Stopping the collection means later logouts no longer trigger handleLogout. The scope
        // itself is not cancelled, which the reset coroutine launched below depends on.
        authStateJob?.cancel()
        initializationJob?.cancel()
        isPostAuthInitDone = false
        ApiBlockingPluginState.reset()
        scope.launch {
            ApiBlockingState.reset()
        }
    }

    /**
     * Initialize user-specific logic required immediately after a fresh login.
     *
     * Ensures network calls are auth-protected by waiting for token availability.
     */
    @OptIn(ExperimentalTime::class)
    suspend fun initializeAfterLogin() {
        Napier.i("[APP_STATE] Initializing after fresh login...")

        // Wait for tokens to be available before making auth-required calls
        val startTime = Clock.System.now()
        // The poll runs at most 60 times with 50 ms delays, so it waits about 3000 ms plus the
        // check time. A warning is logged every 10 attempts, at 500, 1000 and so on up to 3000 ms.
        var attempts = 0
        val maxAttempts = 60

        while (attempts < maxAttempts) {
            if (TokenManager.getAccessToken() != null) {
                val elapsedMs = (Clock.System.now() - startTime).inWholeMilliseconds
                Napier.i("[APP_STATE] Tokens verified after ${elapsedMs}ms - proceeding with device info")
                break
            }

            delay(50)

            attempts++
            if (attempts % 10 == 0) {
                Napier.w("[APP_STATE] Still waiting for tokens... (${attempts * 50}ms)")
            }
        }

        // The token is checked again because the loop also ends when the attempts run out, and a
        // break alone does not record success.
        val tokensReady = TokenManager.getAccessToken() != null

        if (!tokensReady) {
            Napier.e("[APP_STATE] ⚠️ CRITICAL: Tokens not available after ${maxAttempts * 50}ms, aborting device info")
            // The just-logged-in event is set even when the tokens never appear, so callers
            // receive it on both paths.
            AppInitializationEvents.setUserJustLoggedIn(true)
            return
        }

        // Auth-dependent network call, now that tokens exist
        coroutineScope {
            // coroutineScope waits for this single launched call, so setUserJustLoggedIn below
            // runs only after the send has finished.
            launch {
                Napier.i("[APP_STATE] Sending login device info...")
                val deviceInfoResult = apiService.sendLoginDeviceInfo()

                // Any result other than true, including null, is logged as a failure and is not
                // retried.
                if (deviceInfoResult == true) {
                    Napier.i("[APP_STATE] Login device info sent successfully")
                } else {
                    Napier.e("[APP_STATE] Failed to send login device info")
                }
            }
        }

        // Mark as just logged in
        AppInitializationEvents.setUserJustLoggedIn(true)

        Napier.i("[APP_STATE] Post-login initialization complete")
    }

    /**
     * Check if all initialization is complete
     */
    fun isFullyInitialized(): Boolean {
        // These are snapshots of the current values. Unlike the collector's trigger, this check
        // also requires isAppReady.
        val urlsReady = AppInitializationState.isUrlsReady.value
        val appReady = AppInitializationState.isAppReady.value
        val loggedIn = authService.isLoggedIn.value
        val verified = authService.isAuthVerified.value

        return urlsReady && appReady && loggedIn && verified && isPostAuthInitDone
    }
}
