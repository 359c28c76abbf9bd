package com.ixnebex.huozhongvpn.Core

import io.github.aakira.napier.Napier

/**
 * Holds the two base URLs the app talks to (backend API and Keycloak) and which discovery layer
 * each came from: 1 = DNS TXT, 2 = steganography image, 999 = developer custom URLs, 0 = none.
 * URLs are kept without a trailing slash, since APIConstants appends paths that start with "/".
 */
object UrlManager {

    // Layer 1 domains whose DNS TXT record names the service URL, tried in order
    private val backendDomains = listOf("backend1.service.example", "backend2.service.example")
    private val keycloakDomains = listOf("keycloak1.service.example", "keycloak2.service.example")

    private const val DEVELOPMENT_BACKEND_URL = "http://192.168.0.19:80"
    private const val DEVELOPMENT_KEYCLOAK_URL = "http://192.168.0.19:8080"

    var backendUrl: String = ""
        private set
    var keyCloakUrl: String = ""
        private set

    private var customUrlsActive = false
    private var keycloakLayer2Active = false
    private var backendLayer2Active = false
    private var currentLayer = 0
    private var layerDescription = ""

    // Until a developer screen registers its own checker, active custom URLs count as set by a developer
    private var developerModeChecker: () -> Boolean = { true }
    private var customUrlsCallback: (Boolean) -> Unit = {}
    private var layerUpdateCallback: (Int, String) -> Unit = { _, _ -> }
    private var individualLayer2Callback: (Boolean, Boolean) -> Unit = { _, _ -> }

    // Read both as properties and as calls
    @JvmName("currentBackendUrl")
    fun getBackendUrl(): String = backendUrl

    @JvmName("currentKeyCloakUrl")
    fun getKeyCloakUrl(): String = keyCloakUrl

    fun getAllBackendDomains(): List<String> = backendDomains

    fun getAllKeycloakDomains(): List<String> = keycloakDomains

    /**
     * Sets the URLs found by discovery; a null argument leaves that URL as it is.
     * While developer custom URLs are active they win and discovery results are ignored.
     */
    fun setUrlsProgrammatically(backend: String?, keycloak: String?) {
        if (customUrlsActive && developerModeChecker()) {
            Napier.i("[UrlManager] Custom URLs active - ignoring discovered URLs")
            return
        }
        backend?.let { backendUrl = it.trimEnd('/') }
        keycloak?.let { keyCloakUrl = it.trimEnd('/') }
    }

    /**
     * Sets URLs entered by hand (developer screens, saved custom URLs); a null argument leaves that URL.
     */
    fun setUrlsManually(backendUrl: String?, keycloakUrl: String?) {
        backendUrl?.let { this.backendUrl = it.trimEnd('/') }
        keycloakUrl?.let { keyCloakUrl = it.trimEnd('/') }
    }

    fun setDevelopmentUrls() {
        backendUrl = DEVELOPMENT_BACKEND_URL
        keyCloakUrl = DEVELOPMENT_KEYCLOAK_URL
        setLayerInfo(999, "Development Mode - Default URLs")
    }

    /**
     * Back to the state before any discovery: no URLs, no custom URLs, both services on Layer 1.
     */
    fun resetAll() {
        backendUrl = ""
        keyCloakUrl = ""
        deactivateCustomUrls()
        resetToLayer1()
        setLayerInfo(0)
    }

    fun resetToLayer1() {
        setBothServicesLayer2Active(false)
        setLayerInfo(1, "Both services using Layer 1")
    }

    fun activateCustomUrls() {
        customUrlsActive = true
        customUrlsCallback(true)
    }

    fun deactivateCustomUrls() {
        customUrlsActive = false
        customUrlsCallback(false)
    }

    fun isCustomUrlsActive(): Boolean = customUrlsActive

    fun setKeycloakLayer2Active(active: Boolean) {
        keycloakLayer2Active = active
        individualLayer2Callback(keycloakLayer2Active, backendLayer2Active)
    }

    fun isKeycloakLayer2Active(): Boolean = keycloakLayer2Active

    fun setBackendLayer2Active(active: Boolean) {
        backendLayer2Active = active
        individualLayer2Callback(keycloakLayer2Active, backendLayer2Active)
    }

    fun isBackendLayer2Active(): Boolean = backendLayer2Active

    fun setBothServicesLayer2Active(active: Boolean) {
        keycloakLayer2Active = active
        backendLayer2Active = active
        individualLayer2Callback(keycloakLayer2Active, backendLayer2Active)
    }

    // Layer 2 counts as active when either service uses it
    fun isLayer2Active(): Boolean = keycloakLayer2Active || backendLayer2Active

    fun isMixedLayerConfiguration(): Boolean = keycloakLayer2Active != backendLayer2Active

    fun getCurrentLayer(): Int = currentLayer

    fun setLayerInfo(layer: Int, description: String = "") {
        currentLayer = layer
        layerDescription = description
        layerUpdateCallback(layer, description)
    }

    fun getLayerStatusSummary(): String {
        val keycloak = if (keycloakLayer2Active) "Layer 2" else "Layer 1"
        val backend = if (backendLayer2Active) "Layer 2" else "Layer 1"
        return when {
            customUrlsActive -> "Custom URLs (Keycloak: $keyCloakUrl, Backend: $backendUrl)"
            isMixedLayerConfiguration() -> "Mixed - Keycloak: $keycloak, Backend: $backend"
            else -> "Keycloak: $keycloak, Backend: $backend"
        }
    }

    fun logCurrentState() {
        Napier.i(
            "[UrlManager] backend=$backendUrl keycloak=$keyCloakUrl layer=$currentLayer ($layerDescription) " +
                "custom=$customUrlsActive keycloakL2=$keycloakLayer2Active backendL2=$backendLayer2Active"
        )
    }

    fun setDeveloperModeChecker(checker: () -> Boolean) {
        developerModeChecker = checker
    }

    fun setCustomUrlsCallback(callback: (Boolean) -> Unit) {
        customUrlsCallback = callback
    }

    fun setLayerUpdateCallback(callback: (Int, String) -> Unit) {
        layerUpdateCallback = callback
    }

    fun setIndividualLayer2Callback(callback: (Boolean, Boolean) -> Unit) {
        individualLayer2Callback = callback
    }
}
