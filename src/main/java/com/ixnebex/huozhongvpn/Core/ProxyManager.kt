package com.ixnebex.huozhongvpn.Core

import com.ixnebex.huozhongvpn.Network.APIReadinessManager
import com.ixnebex.huozhongvpn.Network.ProxyConfig
import com.ixnebex.huozhongvpn.ViewModels.ChangeURLViewModel
import com.ixnebex.huozhongvpn.auth.AuthenticationService

import io.github.aakira.napier.Napier

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * ProxyManager - Handles the resolution and management of network proxies.
 *
 * This class provides functionality to:
 * - Resolve the Keycloak and Backend proxies with a retry mechanism
 * - Fall back to tested Layer 2 URLs for services that failed Layer 1
 *
 * The retry mechanism implements exponential backoff.
 */
class ProxyManager(
    val appInitializer: AppInitializer,
    private val changeURLViewModel: ChangeURLViewModel,
    val authService: AuthenticationService
) {

    /**
     * Maximum number of retry attempts for proxy resolution
     */
    private val maxRetryAttempts = 3

    /**
     * Base delay in milliseconds between retry attempts
     */
    private val initialRetryDelayMs = 2000L // 2 seconds

    /**
     * Maximum delay between retry attempts in milliseconds
     */
    private val maxRetryDelayMs = 30000L // 30 seconds

    /**
     * Exponential backoff multiplier for retry delays
     */
    private val retryBackoffMultiplier = 1.5

    /**
     * Applies Layer 2 configuration for services that failed Layer 1.
     *
     * When a service (Keycloak or Backend) failed Layer 1 but has
     * a Layer 2 fallback URL available, this method sets the Layer 2 URL
     * and activates Layer 2 for that service.
     *
     * @param keycloakSuccess whether Keycloak Layer 1 succeeded
     * @param backendSuccess whether Backend Layer 1 succeeded
     * @param layer2Config the Layer 2 URLs found from individual testing
     */
    suspend fun applyLayer2ForFailedServices(
        keycloakSuccess: Boolean,
        backendSuccess: Boolean,
        layer2Config: ProxyConfig
    ) {
        // Apply Keycloak Layer 2 if it failed Layer 1
        if (!keycloakSuccess && layer2Config.keycloakProxy != null) {
            Napier.i("[STEGANOGRAPHY] Applying Keycloak Layer 2: ${layer2Config.keycloakProxy}")
            // The Keycloak URL goes in the second argument, with the backend slot passed null. The
            // URL is set before the Layer 2 flag and the AppInitializer activation.
            UrlManager.setUrlsProgrammatically(null, layer2Config.keycloakProxy)
            UrlManager.setKeycloakLayer2Active(true)
            appInitializer.activateKeycloakLayer2()
        }

        // Apply Backend Layer 2 if it failed Layer 1
        if (!backendSuccess && layer2Config.backendProxy != null) {
            Napier.i("[STEGANOGRAPHY] Applying Backend Layer 2: ${layer2Config.backendProxy}")
            // The Backend URL goes in the first argument, with the Keycloak slot passed null.
            UrlManager.setUrlsProgrammatically(layer2Config.backendProxy, null)
            UrlManager.setBackendLayer2Active(true)
            appInitializer.activateBackendLayer2()
        }

        val layerDescription = buildString {
            // The label is built from the inputs alone. Example: keycloakSuccess true,
            // backendSuccess false, backendProxy null gives "Keycloak: Layer 1, Backend: Failed".
            append(if (keycloakSuccess) "Keycloak: Layer 1" else if (layer2Config.keycloakProxy != null) "Keycloak: Layer 2" else "Keycloak: Failed")
            append(", ")
            append(if (backendSuccess) "Backend: Layer 1" else if (layer2Config.backendProxy != null) "Backend: Layer 2" else "Backend: Failed")
        }

        // Layer 2 if UrlManager reports an active Layer 2, otherwise Layer 1
        val effectiveLayer = if (UrlManager.isLayer2Active()) 2 else 1
        UrlManager.setLayerInfo(effectiveLayer, layerDescription)
    }

    /**
     * Handles the case when all URL resolution fails (both services at Layer 1).
     * Tests Layer 2 individually - if any Layer 2 URLs work, uses them.
     * Sets layer info 0 and completes initialization if no Layer 2 URL passes testing.
     */
    private suspend fun handleFullFailure(onInitializationCompleted: () -> Unit) {
        Napier.i("[DOMAINS] Initialization failed: No proxies resolved")

        // Run Layer 2 testing on the IO dispatcher
        withContext(Dispatchers.IO) {
            try {
                Napier.i("[STEGANOGRAPHY] Testing Layer 2 URLs individually...")
                val layer2Config = appInitializer.testLayer2Individually()

                // Switch back to the main thread
                withContext(Dispatchers.Main) {
                    // Either Layer 2 URL is enough to mark the API ready and start the token
                    // refresher.
                    if (layer2Config.keycloakProxy != null || layer2Config.backendProxy != null) {
                        Napier.i("[STEGANOGRAPHY] Using tested Layer 2 URLs")

                        // Apply individual Layer 2 URLs
                        layer2Config.keycloakProxy?.let { keycloakUrl ->
                            Napier.i("[STEGANOGRAPHY] Keycloak URL: $keycloakUrl")
                            UrlManager.setUrlsProgrammatically(null, keycloakUrl)
                            UrlManager.setKeycloakLayer2Active(true)
                            appInitializer.activateKeycloakLayer2()
                        }
                        layer2Config.backendProxy?.let { backendUrl ->
                            Napier.i("[STEGANOGRAPHY] Backend URL: $backendUrl")
                            UrlManager.setUrlsProgrammatically(backendUrl, null)
                            UrlManager.setBackendLayer2Active(true)
                            appInitializer.activateBackendLayer2()
                        }

                        val layerDescription = buildString {
                            // The labels come from the UrlManager flags after the Layer 2 URLs
                            // above have been applied.
                            append("Keycloak: Layer ${if (UrlManager.isKeycloakLayer2Active()) 2 else 1}")
                            append(", Backend: Layer ${if (UrlManager.isBackendLayer2Active()) 2 else 1}")
                        }
                        val summaryLayer = if (UrlManager.isLayer2Active()) 2 else 1
                        UrlManager.setLayerInfo(summaryLayer, layerDescription)
                        APIReadinessManager.markApiReady()
                        onInitializationCompleted()
                        authService.startTokenRefresherAfterUrlInit()
                    } else {
                        Napier.i("[STEGANOGRAPHY] No Layer 2 URLs passed testing")
                        UrlManager.setLayerInfo(0)
                        onInitializationCompleted()
                    }
                }
            } catch (e: Exception) {
                // A testing error ends the same way as no Layer 2 URL passing.
                withContext(Dispatchers.Main) {
                    Napier.i("[STEGANOGRAPHY] Layer 2 testing error: ${e.message}")
                    UrlManager.setLayerInfo(0)
                    onInitializationCompleted()
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Handles the case when both URLs resolve successfully.
     */
    private fun handleFullSuccess(onInitializationCompleted: () -> Unit) {
        Napier.i("[DOMAINS] App initialized with both proxies")
        // The API is marked ready before the completion callback, and the token refresher starts
        // after it.
        APIReadinessManager.markApiReady()
        onInitializationCompleted()
        authService.startTokenRefresherAfterUrlInit()
    }

    /**
     * Handles partial success (only one URL resolved).
     * Tests Layer 2 individually for the FAILED service only.
     */
    private suspend fun handlePartialSuccess(
        successCount: Int,
        messages: List<String>,
        keycloakSuccess: Boolean,
        backendSuccess: Boolean,
        onInitializationCompleted: () -> Unit
    ) {
        Napier.i("[DOMAINS] App partially initialized ($successCount/2 proxies): ${messages.joinToString(", ")}")

        // If both services at Layer 1, no need for Layer 2 testing
        if (keycloakSuccess && backendSuccess) {
            val summaryLayer = if (UrlManager.isLayer2Active()) 2 else 1
            UrlManager.setLayerInfo(summaryLayer)
            onInitializationCompleted()
            authService.startTokenRefresherAfterUrlInit()
        } else {
            // At least one service failed Layer 1 - test Layer 2 individually for failed service(s)
            withContext(Dispatchers.IO) {
                try {
                    Napier.i("[STEGANOGRAPHY] Testing Layer 2 for failed service(s)...")
                    val layer2Config = appInitializer.testLayer2Individually()

                    withContext(Dispatchers.Main) {
                        // This applies Layer 2 only for the service whose flag is false. The
                        // resolved service keeps its Layer 1 URL.
                        applyLayer2ForFailedServices(keycloakSuccess, backendSuccess, layer2Config)
                        onInitializationCompleted()
                        authService.startTokenRefresherAfterUrlInit()
                    }
                } catch (e: Exception) {
                    withContext(Dispatchers.Main) {
                        Napier.i("[STEGANOGRAPHY] Layer 2 testing error for partial failure: ${e.message}")
                        e.printStackTrace()
                        onInitializationCompleted()
                        authService.startTokenRefresherAfterUrlInit()
                    }
                }
            }
        }
        // This runs after both branches, which means after onInitializationCompleted has already
        // been called.
        APIReadinessManager.markApiReady()
    }

    /**
     * Handles successful initialization (at least one URL resolved).
     * Routes to the appropriate handler based on how many proxies succeeded.
     * Resolvers currently in Layer 2 are preserved (not overwritten with Layer 1).
     */
    private suspend fun handleSuccessfulInitialization(
        proxyConfig: ProxyConfig,
        onInitializationCompleted: () -> Unit
    ) {
        val messages = mutableListOf<String>()
        var successCount = 0
        var keycloakSuccess = false
        var backendSuccess = false

        if (proxyConfig.keycloakProxy != null) {
            // A Keycloak URL already switched to Layer 2 is not overwritten by the Layer 1 result.
            // The service still counts as a success.
            if (!UrlManager.isKeycloakLayer2Active()) {
                UrlManager.setUrlsProgrammatically(null, proxyConfig.keycloakProxy)
            }
            successCount++
            messages.add("Keycloak proxy configured")
            keycloakSuccess = true
        } else {
            messages.add("Keycloak proxy failed to resolve")
        }

        if (proxyConfig.backendProxy != null) {
            // The same rule as for Keycloak: an active Backend Layer 2 URL is kept.
            if (!UrlManager.isBackendLayer2Active()) {
                UrlManager.setUrlsProgrammatically(proxyConfig.backendProxy, null)
            }
            successCount++
            messages.add("Backend proxy configured")
            backendSuccess = true
        } else {
            messages.add("Backend proxy failed to resolve")
        }

        // successCount is only ever 0, 1 or 2, so the when covers every case.
        when (successCount) {
            0 -> handleFullFailure(onInitializationCompleted)
            1 -> handlePartialSuccess(successCount, messages, keycloakSuccess, backendSuccess, onInitializationCompleted)
            2 -> handleFullSuccess(onInitializationCompleted)
        }
    }

    /**
     * Retry proxy/domain resolution with exponential backoff
     * Shows the no-internet dialog only after all retries are exhausted
     */
    private suspend fun retryProxyInitialization(
        onShowInitFailedDialog: () -> Unit,
        onShowNoInternetDialog: () -> Unit,
        onInitializationCompleted: () -> Unit,
        onStatusUpdate: ((String) -> Unit)? = null
    ) {
        var attempt = 0
        var currentDelay = initialRetryDelayMs

        // Attempts run for attempt = 0..maxRetryAttempts, so there are 4 tries in all. Each pass
        // either returns or increments attempt, so the loop always ends.
        while (attempt <= maxRetryAttempts) {
            try {
                if (attempt > 0) {
                    // Wait with exponential backoff before the retry
                    val status = "Retrying proxy configuration... (Attempt $attempt/$maxRetryAttempts)"
                    Napier.i("[PROXY RETRY] $status")
                    onStatusUpdate?.invoke(status)
                    // The delay is raised before it is first used. The waits are 3000, 4500 and
                    // 6750 ms, so the 30000 ms cap is never reached with 3 retries.
                    delay(currentDelay)
                } else {
                    onStatusUpdate?.invoke("Initializing proxy configuration...")
                }

                val result = appInitializer.initializeApp()

                when (result) {
                    is InitializationResult.Success -> {
                        Napier.i("[PROXY RETRY] Successfully initialized on attempt ${attempt + 1}")
                        onStatusUpdate?.invoke("Proxy configuration successful!")

                        // The return below stops further attempts as soon as at least one proxy
                        // resolved. How the resolved proxies are used is decided in
                        // handleSuccessfulInitialization.
                        handleSuccessfulInitialization(result.config, onInitializationCompleted)
                        return
                    }

                    InitializationResult.NoInternetConnection -> {
                        Napier.i("[CONNECTIVITY] No internet connection on attempt ${attempt + 1}")
                        // No internet on the final attempt shows the dialog and still calls
                        // onInitializationCompleted, so the caller is not left waiting.
                        if (attempt == maxRetryAttempts) {
                            onShowNoInternetDialog()
                            onInitializationCompleted()
                            return
                        }
                        onStatusUpdate?.invoke("No internet connection. Retrying...")
                    }

                    InitializationResult.ProxyResolutionFailed -> {
                        Napier.i("[DOMAINS] Proxy resolution failed on attempt ${attempt + 1}")
                        // On the final attempt this sets layer info 0, shows the init-failed dialog
                        // and completes without marking the API ready or starting the token refresher.
                        if (attempt == maxRetryAttempts) {
                            Napier.i("[DOMAINS] Max retry attempts reached. Using Layer 2 fallback.")
                            onStatusUpdate?.invoke("Proxy resolution failed. Using fallback...")
                            // Fall back to layer info 0
                            UrlManager.setLayerInfo(0)
                            onShowInitFailedDialog()
                            onInitializationCompleted()
                            return
                        }
                        onStatusUpdate?.invoke("Proxy resolution failed. Retrying...")
                    }
                }

                // Increase the delay with exponential backoff for the next retry
                attempt++
                currentDelay = (currentDelay * retryBackoffMultiplier).toLong()
                    .coerceAtMost(maxRetryDelayMs)
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                Napier.i("[PROXY RETRY] Error on attempt ${attempt + 1}: ${e.message}")
                
                // An exception on the final attempt ends the same way as a final proxy resolution
                // failure: layer info 0, then completion.
                if (attempt == maxRetryAttempts) {
                    Napier.i("[DOMAINS] Max retry attempts reached due to error: ${e.message}")
                    // Fall back to layer info 0
                    UrlManager.setLayerInfo(0)
                    onInitializationCompleted()
                    return
                }
                
                // Backoff advances here too, so an exception costs one attempt just like a failed
                // result.
                attempt++
                currentDelay = (currentDelay * retryBackoffMultiplier).toLong()
                    .coerceAtMost(maxRetryDelayMs)
                onStatusUpdate?.invoke("Error occurred. Retrying...")
                e.printStackTrace()
            }
        }
    }

    /**
     * Refreshes the proxy configuration
     */
    suspend fun refreshProxyConfiguration(
        onShowInitFailedDialog: () -> Unit,
        onShowNoInternetDialog: () -> Unit,
        onInitializationCompleted: () -> Unit,
        onStatusUpdate: ((String) -> Unit)? = null
    ) {
        try {
            // Skip proxy refresh in development mode
            if (AppInitializer.DEVELOPMENT_MODE == 1) {
                Napier.i("[DEVELOPMENT] App initialized with development URLs")
                onInitializationCompleted()
                authService.startTokenRefresherAfterUrlInit()
                return
            }

            // Check if developer mode is enabled and custom URLs are active
            if (changeURLViewModel.isDeveloperModeEnabled() && UrlManager.isCustomUrlsActive()) {
                Napier.i("[DEVELOPER] Skipping proxy refresh - using custom URLs")
                onInitializationCompleted()
                authService.startTokenRefresherAfterUrlInit()
                return
            }

            Napier.i("[PROXY REFRESH] Refreshing proxy configuration...")

            // Call retryProxyInitialization (which calls AppInitializer.initializeApp())
            retryProxyInitialization(
                onShowInitFailedDialog = onShowInitFailedDialog,
                onShowNoInternetDialog = onShowNoInternetDialog,
                onInitializationCompleted = onInitializationCompleted,
                onStatusUpdate = onStatusUpdate
            )

            // This is also logged when retries ended in failure, because retryProxyInitialization
            // returns normally in those cases too.
            Napier.i("[PROXY REFRESH] Proxy refresh completed")
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            // Fall back to layer info 0
            UrlManager.setLayerInfo(0)
            // An exception not caught by the retry loop still completes initialization, with layer
            // info 0.
            onInitializationCompleted()
            Napier.i("[DOMAINS] Initialization failed: ${e.message}")
        }
    }

}
