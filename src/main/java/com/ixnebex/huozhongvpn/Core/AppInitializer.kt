package com.ixnebex.huozhongvpn.Core

import com.ixnebex.huozhongvpn.Network.APIReadinessManager
import com.ixnebex.huozhongvpn.Network.LayerSource
import com.ixnebex.huozhongvpn.Network.ProxyConfig
import com.ixnebex.huozhongvpn.PreferencesStorage
import com.ixnebex.huozhongvpn.Steganography.SteganographyExtractor
import com.ixnebex.huozhongvpn.auth.AuthenticationService
import io.github.aakira.napier.Napier
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import org.koin.core.context.GlobalContext

/**
 * Finds the backend and Keycloak base URLs at start-up and sets them on UrlManager.
 *
 * Order: saved developer custom URLs (`app_prefs` custom_backend_url, custom_keycloak_url,
 * custom_urls_active) skip discovery; DEVELOPMENT_MODE 1 uses the development URLs; otherwise
 * Layer 1 (DNS TXT of the UrlManager domains) and Layer 2 (URLs hidden in images) are tried,
 * each service on its own, preferring the layer it used last.
 */
class AppInitializer(
    private val preferencesStorage: PreferencesStorage? = staticPreferencesStorage,
    internal val dnsResolver: DnsResolverService = GlobalContext.get().get(),
    private val steganographyExtractor: SteganographyExtractor = GlobalContext.get().get()
) {
    companion object {
        /** 1 = use the development URLs instead of discovery. */
        var DEVELOPMENT_MODE = 0

        /** The storage of the last AppInitializer built with one, for code that has none at hand. */
        var staticPreferencesStorage: PreferencesStorage? = null

        const val KEYCLOAK_IMAGE_URL = "https://media.example/golds.png"
        const val BACKEND_IMAGE_URL = "https://media.example/chill.png"

        private const val MAX_ATTEMPTS = 4
        private const val INITIAL_RETRY_DELAY_MS = 2000L
    }

    init {
        preferencesStorage?.let { staticPreferencesStorage = it }
    }

    private var currentProxyConfig: ProxyConfig? = null

    fun getCurrentProxyConfig(): ProxyConfig? = currentProxyConfig

    /**
     * Sets the URLs, marks them ready and hands on to the token refresher. False when no URL
     * could be found after all attempts.
     */
    suspend fun initializeApplication(onStatusUpdate: (String) -> Unit): Boolean {
        val ready = when {
            applySavedCustomUrls() -> true.also { onStatusUpdate("Using custom URLs") }
            DEVELOPMENT_MODE == 1 -> {
                UrlManager.setDevelopmentUrls()
                currentProxyConfig = ProxyConfig(
                    UrlManager.keyCloakUrl, UrlManager.backendUrl,
                    keycloakActualSource = LayerSource.DEV_MODE, backendActualSource = LayerSource.DEV_MODE
                )
                true
            }
            else -> resolveWithRetries(onStatusUpdate)
        }
        if (ready) {
            AppInitializationState.markUrlsReady()
            APIReadinessManager.markApiReady()
            GlobalContext.getOrNull()?.getOrNull<AuthenticationService>()?.startTokenRefresherAfterUrlInit()
        }
        AppInitializationState.markAppReady()
        UrlManager.logCurrentState()
        return ready
    }

    private suspend fun applySavedCustomUrls(): Boolean {
        val storage = preferencesStorage ?: return false
        val (backend, keycloak) = storage.getCustomUrls() ?: return false
        if (backend == null || keycloak == null || !storage.isCustomUrlsActive()) return false
        UrlManager.setUrlsManually(backend, keycloak)
        UrlManager.activateCustomUrls()
        UrlManager.setLayerInfo(999, "Development Mode - Custom URLs")
        currentProxyConfig = ProxyConfig(
            keycloak, backend,
            keycloakActualSource = LayerSource.CUSTOM_URL, backendActualSource = LayerSource.CUSTOM_URL
        )
        return true
    }

    private suspend fun resolveWithRetries(onStatusUpdate: (String) -> Unit): Boolean {
        var retryDelay = INITIAL_RETRY_DELAY_MS
        for (attempt in 0 until MAX_ATTEMPTS) {
            if (attempt > 0) {
                onStatusUpdate("Retrying proxy configuration... (Attempt $attempt/${MAX_ATTEMPTS - 1})")
                retryDelay = (retryDelay * 1.5).toLong()
                delay(retryDelay)
            } else {
                onStatusUpdate("Initializing proxy configuration...")
            }
            val result = try {
                initializeApp()
            } catch (e: Exception) {
                Napier.w("[INITIALIZATION] Attempt ${attempt + 1} failed: ${e.message}")
                InitializationResult.ProxyResolutionFailed
            }
            when (result) {
                is InitializationResult.Success -> {
                    applyProxyConfig(result.config)
                    onStatusUpdate("Proxy configuration successful!")
                    return true
                }
                InitializationResult.NoInternetConnection -> onStatusUpdate("No internet connection. Retrying...")
                InitializationResult.ProxyResolutionFailed -> onStatusUpdate("Proxy resolution failed. Retrying...")
            }
        }
        UrlManager.setLayerInfo(0)
        return false
    }

    /**
     * One discovery run: connectivity, then per service the preferred layer with the other as
     * fallback. Success when at least one service has a URL.
     */
    suspend fun initializeApp(): InitializationResult {
        if (!HybridConnectivityManager.getInstance().checkConnectivityNow()) {
            return InitializationResult.NoInternetConnection
        }
        val preferences = ServicePreferences(
            keycloakPrefersLayer2 = preferencesStorage?.isKeycloakLayer2Active() ?: false,
            backendPrefersLayer2 = preferencesStorage?.isBackendLayer2Active() ?: false
        )
        preferences.logPreferences()

        val layer1 = attemptLayer1Initialization()
        val needLayer2 = preferences.anyPreferLayer2 || layer1.keycloakProxy == null || layer1.backendProxy == null
        val results = LayerConfigResults(layer1, if (needLayer2) testLayer2Individually() else ProxyConfig(null, null))

        val keycloak = select(preferences.keycloakPrefersLayer2, results.layer1Config.keycloakProxy, results.layer2Config.keycloakProxy)
        val backend = select(preferences.backendPrefersLayer2, results.layer1Config.backendProxy, results.layer2Config.backendProxy)
        val config = ProxyConfig(
            keycloakProxy = keycloak.url,
            backendProxy = backend.url,
            keycloakIsLayer2 = keycloak.isLayer2,
            backendIsLayer2 = backend.isLayer2,
            keycloakActualSource = sourceOf(keycloak),
            backendActualSource = sourceOf(backend)
        )
        if (!config.hasAnyProxy()) return InitializationResult.ProxyResolutionFailed
        currentProxyConfig = config
        return InitializationResult.Success(config)
    }

    private fun select(prefersLayer2: Boolean, layer1Url: String?, layer2Url: String?): ProxySelection =
        if (prefersLayer2) {
            if (layer2Url != null) ProxySelection(layer2Url, true) else ProxySelection(layer1Url, false)
        } else {
            if (layer1Url != null) ProxySelection(layer1Url, false) else ProxySelection(layer2Url, layer2Url != null)
        }

    private fun sourceOf(selection: ProxySelection): LayerSource = when {
        selection.url == null -> LayerSource.UNKNOWN
        selection.isLayer2 -> LayerSource.LAYER2_STEGANOGRAPHY
        else -> LayerSource.LAYER1_DNS
    }

    /**
     * Layer 1 for both services in parallel: the first domain whose TXT record names a reachable URL.
     */
    suspend fun attemptLayer1Initialization(): ProxyConfig = coroutineScope {
        val backend = async { attemptLayer1BackendDeferred(UrlManager.getAllBackendDomains()) }
        val keycloak = async { attemptLayer1KeycloakDeferred(UrlManager.getAllKeycloakDomains()) }
        ProxyConfig(keycloakProxy = keycloak.await()?.second, backendProxy = backend.await()?.second)
    }

    /**
     * Layer 2 for each service on its own: the URL hidden in its image, if it answers.
     */
    suspend fun testLayer2Individually(): ProxyConfig = coroutineScope {
        val keycloak = async {
            extractAndTestLayer2KeycloakDeferred(steganographyExtractor.extractMessage(KEYCLOAK_IMAGE_URL))
        }
        val backend = async {
            extractAndTestLayer2BackendDeferred(steganographyExtractor.extractMessage(BACKEND_IMAGE_URL))
        }
        ProxyConfig(
            keycloakProxy = keycloak.await(),
            backendProxy = backend.await(),
            keycloakIsLayer2 = true,
            backendIsLayer2 = true
        )
    }

    /**
     * Sets a discovery result on UrlManager, with each service's layer.
     */
    private fun applyProxyConfig(config: ProxyConfig) {
        config.keycloakProxy?.let {
            UrlManager.setUrlsProgrammatically(null, it)
            UrlManager.setKeycloakLayer2Active(config.keycloakIsLayer2)
        }
        config.backendProxy?.let {
            UrlManager.setUrlsProgrammatically(it, null)
            UrlManager.setBackendLayer2Active(config.backendIsLayer2)
        }
        val layer = if (UrlManager.isLayer2Active()) 2 else 1
        UrlManager.setLayerInfo(
            layer,
            "Keycloak: ${config.keycloakActualSource}, Backend: ${config.backendActualSource}"
        )
    }

    /**
     * Runs discovery again (after the backend stopped answering). Custom and development URLs are
     * kept as they are.
     */
    suspend fun refreshProxyConfiguration(): Boolean {
        if (UrlManager.isCustomUrlsActive() || DEVELOPMENT_MODE == 1) return true
        val result = initializeApp()
        if (result !is InitializationResult.Success) return false
        applyProxyConfig(result.config)
        return true
    }

    // The layer a service uses is remembered, so the next start tries it first
    suspend fun activateKeycloakLayer2() {
        preferencesStorage?.setKeycloakLayer2Active(true)
    }

    suspend fun activateBackendLayer2() {
        preferencesStorage?.setBackendLayer2Active(true)
    }

    suspend fun deactivateKeycloakLayer2() {
        preferencesStorage?.setKeycloakLayer2Active(false)
    }

    suspend fun deactivateBackendLayer2() {
        preferencesStorage?.setBackendLayer2Active(false)
    }

    fun toggleDevelopmentMode() {
        DEVELOPMENT_MODE = if (DEVELOPMENT_MODE == 1) 0 else 1
        if (DEVELOPMENT_MODE == 1) UrlManager.setDevelopmentUrls()
        Napier.i("[DEVELOPMENT] Development mode: $DEVELOPMENT_MODE")
    }
}
