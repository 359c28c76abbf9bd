/*
 * Lets a screen view and switch the backend and Keycloak endpoints between default (layer 1) URLs,
 * tested fallback (layer 2) URLs and developer-mode custom URLs. Changes go through the shared
 * UrlManager object and, when they must be kept, through PreferencesStorage. Afterwards
 * updateCurrentUrls and updateLayerStatus copy UrlManager's URLs and layer flags into the
 * ChangeURLState the UI observes. The init block restores saved custom URLs and registers hooks
 * through which UrlManager reads the developer flag and pushes layer changes back, and onCleared
 * swaps those hooks for no-ops. Layer-2 switches use only URLs that an earlier test stored in the
 * state.
 */
package com.ixnebex.huozhongvpn.ViewModels

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.ixnebex.huozhongvpn.Core.AppInitializer
import com.ixnebex.huozhongvpn.Core.HybridConnectivityManager
import com.ixnebex.huozhongvpn.Core.InitializationResult
import com.ixnebex.huozhongvpn.Core.UrlManager
import com.ixnebex.huozhongvpn.Network.APIService
import com.ixnebex.huozhongvpn.Network.ProxyConfig
import com.ixnebex.huozhongvpn.PreferencesStorage
import io.github.aakira.napier.Napier
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.Clock

/**
 * Screen state holder built on BaseApiViewModel. The APIService goes only to the base class, while
 * preferencesStorage is kept as a public property because the init block, the custom-URL methods
 * and the developer-mode toggle all read and write it. Work that touches storage or the network
 * runs in viewModelScope coroutines. Simple setters such as updateCustomBackendUrl or
 * setCustomUrlsActive change the state synchronously on the caller's thread.
 */
class ChangeURLViewModel(
   apiService: APIService,
    val preferencesStorage: PreferencesStorage
) : BaseApiViewModel(apiService) {

    /**
     * Every update in this class rebuilds the whole ChangeURLState with copy on the latest value,
     * so a write keeps every field it does not name. Two writes to the same field in a row leave
     * the later value, which is how several methods let a final status message replace one set by
     * a helper they called.
     */
    internal val _state = MutableStateFlow(ChangeURLState())
    /**
     * Read-only view of the same flow for the UI; writes go through _state.
     */
    val state: StateFlow<ChangeURLState> = _state.asStateFlow()
    // Locale support with fallback mechanism
    private var currentLocale = "zh"
    /**
     * Compose state rather than part of ChangeURLState. refreshData sets it to true before
     * launching its work and clears it in a finally block, and the private setter keeps other code
     * from changing it.
     */
    var isRefreshing: MutableState<Boolean> = mutableStateOf(false)
        private set
    /**
     * One initializer per ViewModel, built on the same storage. It supplies initializeApp, the
     * layer-1 and layer-2 tests, the per-service layer-2 activate and deactivate calls, the
     * development-mode toggle, and the DNS resolver used by resolveAllDomains.
     */
    val appInitializer = AppInitializer(preferencesStorage)
    /**
     * Blocks the constructing thread until the shared manager exists.
     */
    private val connectivityManager: HybridConnectivityManager = runBlocking {
        // checkConnectivityBeforeOperation later reads this instance's isConnected flow, and
        // onCleared calls cleanup on it.
        HybridConnectivityManager.getInstance()
    }


    /**
     * The coroutine below restores developer mode and custom URLs from storage, while the four
     * UrlManager registrations after it run directly in init. Those hooks let UrlManager ask for
     * this ViewModel's developer flag and report layer changes into _state.
     */
    init {
        // Load developer mode state and saved custom URLs
        viewModelScope.launch {
            // Comparing with true means only an explicit true enables developer mode here. The
            // value is copied into the state before anything else so that the developer-mode
            // checker registered below reports it.
            val isDevMode = preferencesStorage.isDevelopmentModeEnabled() == true
            _state.value = _state.value.copy(isDeveloperModeEnabled = isDevMode)

            if (isDevMode) {
                // Sets isDeveloperModeEnabled again, shows the "enabled" status message and
                // refreshes the layer flags. It does not change any URL.
                enableDeveloperMode()

                // Load and apply saved custom URLs
                val savedUrls = preferencesStorage.getCustomUrls()
                val isCustomUrlsActive = preferencesStorage.isCustomUrlsActive()

                // Saved URLs are applied only when a pair is stored and the stored active flag is
                // true. Otherwise developer mode stays on with whatever URLs UrlManager already
                // has.
                if (savedUrls != null && isCustomUrlsActive) {
                    // The stored pair is (backend, Keycloak); orEmpty below turns a missing part
                    // into an empty text field.
                    val (backend, keycloak) = savedUrls
                    Napier.i("[CustomUrls] Loading saved custom URLs - Backend: $backend, Keycloak: $keycloak")

                    _state.value = _state.value.copy(
                        customBackendUrl = backend.orEmpty(),
                        customKeycloakUrl = keycloak.orEmpty(),
                        isUsingCustomUrls = true
                    )

                    // 只应用到 UrlManager，不要保存（因为已经保存了）
                    UrlManager.setUrlsManually(backend, keycloak)
                    // Layer number 999 is what every custom or development URL path in this class
                    // passes to setLayerInfo, which keeps those URLs apart from the layer 1 and
                    // layer 2 numbers.
                    UrlManager.activateCustomUrls()
                    UrlManager.setLayerInfo(999, "Development Mode - Custom URLs")

                    // UrlManager was changed directly, so its URLs and layer flags are copied back
                    // into the state for the UI.
                    updateCurrentUrls()
                    updateLayerStatus()

                    Napier.i("[CustomUrls] Applied saved custom URLs on startup")
                }
            }
        }

        // The lambda reads _state each time UrlManager calls it, so later developer-mode changes
        // are seen without registering again.
        UrlManager.setDeveloperModeChecker { _state.value.isDeveloperModeEnabled }
        // Only mirrors UrlManager's custom-URL flag into the state; no URL is changed here.
        UrlManager.setCustomUrlsCallback { isActive ->
            _state.value = _state.value.copy(isUsingCustomUrls = isActive)
            Napier.i("[DEVELOPER] Custom URLs active: $isActive")
        }
        // Takes the layer number and info text reported by UrlManager and also asks UrlManager
        // directly whether layer 2 is active.
        UrlManager.setLayerUpdateCallback { layer, info ->
            _state.value = _state.value.copy(
                currentLayer = layer,
                layerStatusSummary = info,
                isLayer2Active = UrlManager.isLayer2Active()
            )
            // updateLayerStatus rewrites layerStatusSummary from
            // UrlManager.getLayerStatusSummary(), so the info text from this callback shows only
            // until that call, and the per-service flags and the mixed-layer flag are refreshed
            // too.
            updateLayerStatus()
        }

        // Receives the per-service layer-2 flags, Keycloak first and backend second, and stores
        // them for the UI.
        UrlManager.setIndividualLayer2Callback { keycloakActive, backendActive ->
            _state.value = _state.value.copy(
                isKeycloakLayer2 = keycloakActive,
                isBackendLayer2 = backendActive
            )
            // Re-reads the same two flags from UrlManager along with the summary and the
            // mixed-layer flag, so all four fields stay consistent.
            updateLayerStatus()
            Napier.i("[LAYER2_CALLBACK] Keycloak Layer2: $keycloakActive, Backend Layer2: $backendActive")
        }
    }



    // Only http:// addresses are accepted, as the invalid-format message says.
    private fun isValidUrl(url: String): Boolean = url.startsWith("http://")

    /**
     * Gate used before most network operations. It reports progress, takes the connectivity
     * manager's current value instead of sending any request, stamps the time of the check, and
     * writes a "no connection" message when offline. Callers return early on false. Some callers,
     * such as switchBackendToLayer2, have already set isLoading and must clear it themselves.
     */
    private suspend fun checkConnectivityBeforeOperation(): Boolean {
        _state.value = _state.value.copy(
            connectivityCheckInProgress = true
        )

        // A snapshot of the StateFlow's latest value; a change that arrives later is not seen
        // until the next check.
        val isConnected = connectivityManager.isConnected.value
        // lastConnectivityCheck holds epoch milliseconds, the value getLastConnectivityCheck
        // returns.
        _state.value = _state.value.copy(
            isConnected = isConnected,
            connectivityCheckInProgress = false,
            lastConnectivityCheck = Clock.System.now().toEpochMilliseconds()
        )

        // Only the offline case writes statusMessage. A successful check leaves the previous
        // message in place, so the caller's next message decides what the user sees.
        if (!isConnected) {
            _state.value = _state.value.copy(
                statusMessage = getLocalizedText(
                    "无网络连接，请检查您的网络设置",
                    "No internet connection, please check your network settings"
                )
            )
        }

        return isConnected
    }

    // 检测两个服务的第二层状态
    private suspend fun detectLayer2Status() {
        // Decides per service whether layer 2 stays in use. Development mode short-circuits, an
        // offline state skips the check, and when neither service has a stored layer-2 flag both
        // go to layer 1. Otherwise layer 2 is kept only where the stored flag was set and the
        // fresh test still returns exactly the URL UrlManager is using. Any exception becomes a
        // status message, so callers carry on.
        try {
            // 如果处于开发模式，跳过网络检测
            if (AppInitializer.DEVELOPMENT_MODE == 1) {
                // This checks AppInitializer's DEVELOPMENT_MODE constant, not the state's
                // isDeveloperModeEnabled; the two are separate flags. In that mode UrlManager is
                // reset, no test runs, and the function returns.
                UrlManager.resetAll()
                _state.value = _state.value.copy(
                    statusMessage = getLocalizedText(
                        "开发模式已激活，使用硬编码开发URL",
                        "Development mode active, using hardcoded development URLs"
                    )
                )
                updateLayerStatus()
                Napier.i("[LAYER2_DETECT] Development mode active, skipping Layer 2 detection")
                return
            }

            // 检查网络连接
            if (!_state.value.isConnected) {
                // Uses the isConnected value stored by the last connectivity check rather than
                // checking again.
                _state.value = _state.value.copy(
                    statusMessage = getLocalizedText(
                        "无网络连接，跳过第二层检测",
                        "No internet connection, skipping Layer 2 detection"
                    )
                )
                return
            }

            // Stored layer-2 flags, one per service. They are read before testing so that a
            // service that was on layer 1 is never moved to layer 2 by this method.
            val keycloakWasLayer2 = preferencesStorage.isKeycloakLayer2Active()
            val backendWasLayer2 = preferencesStorage.isBackendLayer2Active()

            // 如果两个都不是第二层，直接使用第一层
            if (!keycloakWasLayer2 && !backendWasLayer2) {
                // Both flags are false, so no test is needed. The layer-2 fields are cleared so
                // the switch-to-layer-2 methods refuse until a new test fills them.
                UrlManager.resetToLayer1()
                _state.value = _state.value.copy(
                    layer2KeycloakMessage = null,
                    layer2BackendMessage = null,
                    keycloakLayer2Working = false,
                    backendLayer2Working = false,
                    statusMessage = getLocalizedText(
                        "两个服务都使用第一层",
                        "Both services using Layer 1"
                    )
                )
                updateLayerStatus()
                Napier.i("[LAYER2_DETECT] No Layer 2 services active")
                return
            }

            // 分别检测两个服务的第二层URL
            val results: ProxyConfig = appInitializer.testLayer2Individually()
            val currentKeycloakUrl = UrlManager.getKeyCloakUrl()
            val currentBackendUrl = UrlManager.getBackendUrl()

            // For example, with the Keycloak flag stored as true and the test returning URL X, the
            // flag stays true only if UrlManager currently returns X for Keycloak. If UrlManager
            // returns Y, or the test returns null, Keycloak is marked as layer 1.
            val keycloakStillLayer2 = keycloakWasLayer2 && results.keycloakProxy != null && currentKeycloakUrl == results.keycloakProxy
            val backendStillLayer2 = backendWasLayer2 && results.backendProxy != null && currentBackendUrl == results.backendProxy

            // Pushes the decided flags into UrlManager so later getters and updateLayerStatus
            // agree with them.
            UrlManager.setKeycloakLayer2Active(keycloakStillLayer2)
            UrlManager.setBackendLayer2Active(backendStillLayer2)

            // The two message fields hold the tested URLs themselves, and the Working flags follow
            // the test result whether or not that layer is active. switchKeycloakToLayer2 and
            // switchBackendToLayer2 read these fields later.
            _state.value = _state.value.copy(
                layer2KeycloakMessage = results.keycloakProxy,
                layer2BackendMessage = results.backendProxy,
                keycloakLayer2Working = results.keycloakProxy != null,
                backendLayer2Working = results.backendProxy != null,
                statusMessage = if (keycloakStillLayer2 && backendStillLayer2) {
                    // Four cases: both on layer 2, only Keycloak, only backend, or neither. The
                    // last covers services whose stored flag was set but whose URL failed the test
                    // or did not match.
                    getLocalizedText("两个服务都使用第二层", "Both services using Layer 2")
                } else if (keycloakStillLayer2) {
                    getLocalizedText("Keycloak使用第二层，Backend使用第一层", "Keycloak using Layer 2, Backend using Layer 1")
                } else if (backendStillLayer2) {
                    getLocalizedText("Backend使用第二层，Keycloak使用第一层", "Backend using Layer 2, Keycloak using Layer 1")
                } else {
                    getLocalizedText("两个服务都使用第一层（第二层URL不可用）", "Both services using Layer 1 (Layer 2 URLs not working)")
                }
            )

            updateLayerStatus()
            Napier.i("[LAYER2_DETECT] Keycloak Layer 2 working: ${results.keycloakProxy != null}")
            Napier.i("[LAYER2_DETECT] Backend Layer 2 working: ${results.backendProxy != null}")
            Napier.i("[LAYER2_DETECT] Keycloak Layer 2 active: $keycloakStillLayer2")
            Napier.i("[LAYER2_DETECT] Backend Layer 2 active: $backendStillLayer2")
        } catch (e: Exception) {
            // Any failure, including one thrown by the test, is logged and shown. State written
            // before the exception stays as it was.
            Napier.e("[LAYER2_DETECT] Error detecting Layer 2 status: ${e.message}")
            _state.value = _state.value.copy(
                statusMessage = getLocalizedText(
                    "检测第二层状态时出错: ${e.message}",
                    "Error detecting Layer 2 status: ${e.message}"
                )
            )
        }
    }
    /**
     * Single entry for UI events. Some branches update state synchronously and others launch
     * coroutines for storage or UrlManager work, so state written synchronously can be seen before
     * the launched part has run.
     */
    fun onEvent(event: ChangeURLEvent) {
        when (event) {

            is ChangeURLEvent.UpdateCustomUrls -> {
                val isValidBackend = event.customBackend.isEmpty() || isValidUrl(event.customBackend)
                val isValidKeycloak = event.customKeycloak.isEmpty() || isValidUrl(event.customKeycloak)

                // On rejection only the message changes, and the previously entered URLs stay in
                // the state.
                if (!isValidBackend || !isValidKeycloak) {
                    _state.value = _state.value.copy(
                        statusMessage = getLocalizedText(
                            "无效的 URL 格式（必须以 http:// 开头）",
                            "Invalid URL format (must start with http://)"
                        )
                    )
                } else {
                    // Stores the text only. UrlManager is not touched until an apply or enable
                    // event, and updateCurrentUrls just refreshes the displayed active URLs.
                    _state.value = _state.value.copy(
                        customBackendUrl = event.customBackend,
                        customKeycloakUrl = event.customKeycloak,
                        statusMessage = ""
                    )
                    updateCurrentUrls()
                    Napier.i("[CustomUrls] Updated custom URLs in state: Backend=${event.customBackend}, Keycloak=${event.customKeycloak}")
                }
            }

            is ChangeURLEvent.ApplyDevelopmentUrls -> {
                // Applying development URLs turns developer mode on first when it is off.
                if (!_state.value.isDeveloperModeEnabled) {
                    // If not in dev mode, activate it automatically
                    enableDeveloperMode()
                }

                // Custom URLs are applied only when the custom flag is on and both fields are
                // non-empty. If either is missing, UrlManager's development defaults are used
                // instead.
                viewModelScope.launch {
                    // Apply custom URLs if provided and active
                    if (_state.value.isUsingCustomUrls &&
                        _state.value.customBackendUrl.isNotEmpty() &&
                        _state.value.customKeycloakUrl.isNotEmpty()
                    ) {
                        UrlManager.setUrlsManually(
                            _state.value.customBackendUrl,
                            _state.value.customKeycloakUrl
                        )
                        UrlManager.setLayerInfo(999, "Development Mode - Custom URLs")
                    } else {
                        // Otherwise, use defaults
                        UrlManager.setDevelopmentUrls()
                    }

                    updateCurrentUrls()
                    updateLayerStatus()
                }
            }

            is ChangeURLEvent.ApplyProductionUrls -> {
                // With developer mode on, this branch applies UrlManager's development URLs, the
                // same call as the fallback of ApplyDevelopmentUrls. Only with developer mode off
                // is UrlManager reset.
                if (isDeveloperModeEnabled()) {
                    UrlManager.setDevelopmentUrls()
                    viewModelScope.launch {
                        updateCurrentUrls()
                        updateLayerStatus()
                    }
                } else {
                    UrlManager.resetAll()
                    viewModelScope.launch {
                        updateCurrentUrls()
                        updateLayerStatus()
                    }
                }
            }



            is ChangeURLEvent.EnableCustomUrls -> {
                // One flag drives both fields, so turning custom URLs off also turns developer
                // mode off in the state and, further down, in storage.
                _state.value = _state.value.copy(
                    isUsingCustomUrls = event.isActive, // Use event.isActive
                    isDeveloperModeEnabled = event.isActive
                )

                // When activating with both URLs present, they are applied and saved. When
                // activating with a field empty, neither UrlManager nor the saved URLs change, but
                // the developer flag is still stored.
                if (event.isActive && _state.value.customBackendUrl.isNotEmpty() && _state.value.customKeycloakUrl.isNotEmpty()) {
                    UrlManager.setUrlsManually(_state.value.customBackendUrl, _state.value.customKeycloakUrl)
                    UrlManager.setLayerInfo(999, "Development Mode - Custom URLs")

                    // 保存自定义URL到存储
                    viewModelScope.launch {
                        preferencesStorage.saveCustomUrls(_state.value.customBackendUrl, _state.value.customKeycloakUrl)
                        preferencesStorage.setCustomUrlsActive(true)

                        Napier.i("[CustomUrls] Custom URLs saved to storage")
                    }

                } else if (!event.isActive) {
                    // Deactivation resets UrlManager and stores the active flag as false, but
                    // keeps the saved URL pair for later restoring.
                    UrlManager.resetAll()

                    // 停用保存的自定义URL
                    viewModelScope.launch {
                        preferencesStorage.setCustomUrlsActive(false)

                        Napier.i("[CustomUrls] Custom URLs deactivated")
                    }
                }

                viewModelScope.launch {
                    preferencesStorage.setDevelopmentModeEnabled(event.isActive)
                }

                // These read UrlManager right away, independent of the storage writes launched
                // above.
                updateCurrentUrls()
                updateLayerStatus()

                Napier.i("[CustomUrls] Custom URLs enabled: ${event.isActive}")
            }

            // Unlike disableDeveloperMode(), this branch also empties the URL fields and
            // developerModeSequence and resets UrlManager, all synchronously. It writes nothing to
            // storage, and it does nothing when developer mode is already off.
            ChangeURLEvent.DisableDeveloperMode -> {
                if (isDeveloperModeEnabled()) {
                    _state.value = _state.value.copy(
                        isUsingCustomUrls = false,
                        isDeveloperModeEnabled = false,
                        customBackendUrl = "",
                        customKeycloakUrl = "",
                        developerModeSequence = emptyList(),
                        statusMessage = getLocalizedText(
                            "开发者模式已禁用",
                            "Developer mode disabled"
                        )
                    )

                    UrlManager.resetAll()

                    updateCurrentUrls()
                    updateLayerStatus()

                    Napier.i("[DeveloperMode] Disabled")
                }
            }
            // Clears the message only; other fields stay.
            ChangeURLEvent.ClearError -> {
                _state.value = _state.value.copy(statusMessage = "")
            }
            // This branch runs no layer-2 test. It resets UrlManager to layer 1, refreshes the
            // URLs, sets hasRunLayer2Detection to false, and then sets it back to true from a
            // coroutine launched after that write.
            ChangeURLEvent.DetectLayer2 -> {
                // 先设置为第一层
                UrlManager.resetToLayer1()
                updateCurrentUrls()

                _state.value = _state.value.copy(
                    isLayer2DetectionDismissed = false,
                    hasRunLayer2Detection = false
                )

                viewModelScope.launch {
                    _state.value = _state.value.copy(hasRunLayer2Detection = true)
                }
            }
            // Only sets the dismissed flag; detection results stay in the state.
            ChangeURLEvent.DismissLayer2Detection -> {
                _state.value = _state.value.copy(isLayer2DetectionDismissed = true)
            }
            // Guarded so a repeated event does not rewrite the status message.
            ChangeURLEvent.EnableDeveloperMode -> {
                if (!isDeveloperModeEnabled()) {
                    enableDeveloperMode()
                }
            }
            // Resets UrlManager and stores developer mode as off. The state's
            // isDeveloperModeEnabled and the custom URL fields are not changed here.
            ChangeURLEvent.ResetToOriginal -> {
                UrlManager.resetAll()
                viewModelScope.launch {
                    preferencesStorage.setDevelopmentModeEnabled(false)
                    updateCurrentUrls()
                    updateLayerStatus()
                }
            }
        }
    }

    /**
     * "en" gives the English text. Anything else, including "zh" and unknown tags such as "fr",
     * gives the Chinese text.
     */
    internal fun getLocalizedText(chinese: String, english: String): String {
        return when (currentLocale) {
            "en" -> english
            "zh" -> chinese
            else -> chinese // Default fallback
        }
    }


    /**
     * Re-runs app initialization and applies its result per service. When both layer-1 proxies
     * come back, both go to layer 1. Otherwise layer 2 is tested, and it is used only for services
     * whose layer-1 proxy is missing. Afterwards detectLayer2Status re-checks, and a summary
     * message replaces whatever it wrote. It is skipped while developer custom URLs are active or
     * when offline.
     */
    private suspend fun refreshProxyInternal() {
        // Check if custom URLs are active - skip proxy refresh if so
        if (_state.value.isDeveloperModeEnabled && UrlManager.isCustomUrlsActive()) {
            _state.value = _state.value.copy(
                statusMessage = getLocalizedText("使用自定义URL，跳过代理刷新", "Using custom URLs, skipping proxy refresh")
            )
            // Returns before any loading flag is set.
            return
        }

        // 连接检测功能
        if (!checkConnectivityBeforeOperation()) {
            return
        }

        _state.value = _state.value.copy(
            isLoading = true,
            statusMessage = getLocalizedText("正在刷新代理配置...", "Refreshing proxy configuration...")
        )

        // Preferences are cleared before re-initialization. An exception from either step reaches
        // the catch at the end, which clears isLoading.
        try {
            // 清空偏好设置和代理刷新功能
            preferencesStorage.clearSpecificPreferences()

            // Re-initialize app
            when (val result = appInitializer.initializeApp()) {
                is InitializationResult.Success -> {
                    // On success the config carries one nullable proxy per service. Each non-null
                    // one is applied on its own below.
                    val config = result.config
                    var successCount = 0
                    val refreshResults = mutableListOf<String>()

                    // Keycloak和backend代理各自的刷新结果
                    var keycloakSuccess = false
                    var backendSuccess = false

                    // Update URLs independently - each service uses its own layer
                    if (config.keycloakProxy != null) {
                        // setUrlsProgrammatically takes (backend, Keycloak). Passing null for
                        // backend here is what keeps the backend URL unchanged while Keycloak is
                        // updated.
                        UrlManager.setUrlsProgrammatically(null, config.keycloakProxy) // Update Keycloak only
                        keycloakSuccess = true
                        successCount++
                        refreshResults.add(getLocalizedText("Keycloak代理已刷新: ${config.keycloakProxy}", "Keycloak proxy refreshed: ${config.keycloakProxy}"))
                        Napier.i("[PROXY_REFRESH] Keycloak proxy: ${config.keycloakProxy}")
                    }
                    if (config.backendProxy != null) {
                        UrlManager.setUrlsProgrammatically(config.backendProxy, null) // Update backend only
                        backendSuccess = true
                        successCount++
                        refreshResults.add(getLocalizedText("Backend代理已刷新: ${config.backendProxy}", "Backend proxy refreshed: ${config.backendProxy}"))
                        Napier.i("[PROXY_REFRESH] Backend proxy: ${config.backendProxy}")
                    }

                    // Update UI with current URLs and layer information
                    updateCurrentUrls()
                    updateLayerStatus()

                    // Reset to Layer 1 for both services since we have configuration
                    if (keycloakSuccess && backendSuccess) {
                        UrlManager.resetToLayer1()
                        UrlManager.setLayerInfo(1, "Both services using Layer 1")
                        updateLayerStatus()
                    } else {
                        // 部分代理失败时回退到第二层
                        Napier.i("[PROXY_REFRESH] Some proxies failed, testing Layer 2 fallback...")
                        // Partial or total layer-1 failure. Layer 2 is tested once, and its result
                        // is used only for the services that failed.
                        val layer2Result = appInitializer.testLayer2Individually()

                        // 为失败的服务激活第二层
                        if (!keycloakSuccess && layer2Result.keycloakProxy != null) {
                            UrlManager.setUrlsProgrammatically(null, layer2Result.keycloakProxy)
                            appInitializer.activateKeycloakLayer2()
                            UrlManager.setKeycloakLayer2Active(true)
                            refreshResults.add(getLocalizedText("Keycloak回退到第二层: ${layer2Result.keycloakProxy}", "Keycloak fallback to Layer 2: ${layer2Result.keycloakProxy}"))
                            Napier.i("[PROXY_REFRESH] Keycloak Layer 2 fallback: ${layer2Result.keycloakProxy}")
                        }

                        if (!backendSuccess && layer2Result.backendProxy != null) {
                            UrlManager.setUrlsProgrammatically(layer2Result.backendProxy, null)
                            appInitializer.activateBackendLayer2()
                            UrlManager.setBackendLayer2Active(true)
                            refreshResults.add(getLocalizedText("Backend回退到第二层: ${layer2Result.backendProxy}", "Backend fallback to Layer 2: ${layer2Result.backendProxy}"))
                            Napier.i("[PROXY_REFRESH] Backend Layer 2 fallback: ${layer2Result.backendProxy}")
                        }

                        // Test results are stored even for services that stayed on layer 1, so a
                        // later manual switch can use them.
                        _state.value = _state.value.copy(
                            layer2KeycloakMessage = layer2Result.keycloakProxy,
                            layer2BackendMessage = layer2Result.backendProxy,
                            keycloakLayer2Working = layer2Result.keycloakProxy != null,
                            backendLayer2Working = layer2Result.backendProxy != null
                        )

                        // 更新层级信息
                        if (layer2Result.keycloakProxy != null || layer2Result.backendProxy != null) {
                            // For example, Keycloak succeeded and backend failed with a backend
                            // layer-2 URL found: the English text is "Keycloak: Layer 1, Backend:
                            // Layer 2", stored with layer number 2. With no layer-2 URL at all
                            // this block is skipped.
                            val layerInfo = buildString {
                                append(if (keycloakSuccess) getLocalizedText("Keycloak: 第一层", "Keycloak: Layer 1") else if (layer2Result.keycloakProxy != null) getLocalizedText("Keycloak: 第二层", "Keycloak: Layer 2") else getLocalizedText("Keycloak: 失败", "Keycloak: Failed"))
                                append(", ")
                                append(if (backendSuccess) getLocalizedText("Backend: 第一层", "Backend: Layer 1") else if (layer2Result.backendProxy != null) getLocalizedText("Backend: 第二层", "Backend: Layer 2") else getLocalizedText("Backend: 失败", "Backend: Failed"))
                            }
                            UrlManager.setLayerInfo(2, layerInfo)
                        }

                        // 更新UI显示
                        updateCurrentUrls()
                        updateLayerStatus()
                    }

                    // 检测第二层可用性状态
                    detectLayer2Status()

                    // 代理刷新状态和用户反馈
                    val message = when {
                        // successCount counts layer-1 successes only. Two gives full success and
                        // one gives "partial (1/2)", even if a fallback was added. With zero, the
                        // message lists the fallback entries; for example, only a Keycloak
                        // fallback gives "Proxy refresh completed with fallback: Keycloak fallback
                        // to Layer 2: <url>". With no entries it reports total failure.
                        successCount == 2 -> getLocalizedText("代理刷新成功", "Proxy refreshed successfully for both services")
                        successCount == 1 -> getLocalizedText("代理部分刷新成功 (${successCount}/2 服务)", "Proxy partially refreshed (${successCount}/2 services)")
                        refreshResults.isNotEmpty() -> getLocalizedText("代理刷新完成，使用备用方案: ${refreshResults.joinToString(", ")}", "Proxy refresh completed with fallback: ${refreshResults.joinToString(", ")}")
                        else -> getLocalizedText("所有服务的代理刷新失败", "Proxy refresh failed for all services")
                    }

                    // Replaces any message detectLayer2Status wrote just before, and ends the
                    // loading state.
                    _state.value = _state.value.copy(
                        isLoading = false,
                        statusMessage = message
                    )
                    Napier.i("[PROXY_REFRESH] Completed: $message")

                    // Log current state
                    UrlManager.logCurrentState()
                }
                // Initialization found no network: the flag is stored as offline and loading ends.
                InitializationResult.NoInternetConnection -> {
                    _state.value = _state.value.copy(
                        isLoading = false,
                        statusMessage = getLocalizedText("无网络连接，代理刷新失败", "No internet connection, proxy refresh failed"),
                        isConnected = false
                    )
                    Napier.i("[PROXY_REFRESH] No internet connection")
                }
                // Loading ends with a resolution error; UrlManager keeps whatever it had before.
                InitializationResult.ProxyResolutionFailed -> {
                    _state.value = _state.value.copy(
                        isLoading = false,
                        statusMessage = getLocalizedText("代理解析失败，请检查网络连接", "Proxy resolution failed, please check network connection")
                    )
                    Napier.i("[PROXY_REFRESH] Proxy resolution failed")
                }
            }
        } catch (e: Exception) {
            // 异常处理和日志记录
            _state.value = _state.value.copy(
                isLoading = false,
                statusMessage = getLocalizedText("刷新代理时出错: ${e.message}", "Error refreshing proxy: ${e.message}")
            )
            Napier.e("[PROXY_REFRESH] Error: ${e.message}")
        }
    }

    // Persists the custom URLs, falling back to the stored ones for any field left blank.
    internal suspend fun saveCurrentCustomUrls() {
        if (!_state.value.isDeveloperModeEnabled) return
        val currentCustomUrls = preferencesStorage.getCustomUrls()
        val backendUrl = if (_state.value.customBackendUrl.isNotBlank()) {
            _state.value.customBackendUrl
        } else {
            currentCustomUrls?.first ?: ""
        }

        val keycloakUrl = if (_state.value.customKeycloakUrl.isNotBlank()) {
            _state.value.customKeycloakUrl
        } else {
            currentCustomUrls?.second ?: ""
        }

        if (backendUrl.isNotBlank() || keycloakUrl.isNotBlank()) {
            preferencesStorage.saveCustomUrls(backendUrl, keycloakUrl)
            val isUsingCustom = _state.value.isUsingCustomUrls
            preferencesStorage.setCustomUrlsActive(isUsingCustom)

            Napier.i("[CustomUrls] Saved custom URLs to preferences - Backend: $backendUrl, Keycloak: $keycloakUrl")
        }
    }

    /**
     * The state does not observe UrlManager's URLs, so this must be called after any UrlManager
     * change for the UI to show the active endpoints.
     */
    internal fun updateCurrentUrls() {
        val currentKeycloak = UrlManager.getKeyCloakUrl()
        val currentBackend = UrlManager.getBackendUrl()

        _state.value = _state.value.copy(
            currentKeycloakUrl = currentKeycloak,
            currentBackendUrl = currentBackend
        )

        Napier.i("[UPDATE_URLS] Current Keycloak: $currentKeycloak")
        Napier.i("[UPDATE_URLS] Current Backend: $currentBackend")
    }

    /**
     * Copies UrlManager's per-service layer-2 flags, summary text and mixed-layer flag into the
     * state in one write.
     */
    internal fun updateLayerStatus() {
        _state.value = _state.value.copy(
            isKeycloakLayer2 = UrlManager.isKeycloakLayer2Active(),
            isBackendLayer2 = UrlManager.isBackendLayer2Active(),
            layerStatusSummary = UrlManager.getLayerStatusSummary(),
            isMixedLayerConfig = UrlManager.isMixedLayerConfiguration()
        )
    }

    /**
     * Both fields must be non-blank. They are read before the launch, so edits made while the
     * coroutine waits do not change what applyAndSaveCustomUrls receives.
     */
    fun applyCustomUrls() {
        val backendUrl = _state.value.customBackendUrl
        val keycloakUrl = _state.value.customKeycloakUrl
        if (backendUrl.isBlank() || keycloakUrl.isBlank()) {
            _state.value = _state.value.copy(
                statusMessage = getLocalizedText(
                    "请输入有效的Backend和Keycloak URL",
                    "Please enter valid Backend and Keycloak URLs"
                )
            )
            return
        }

        viewModelScope.launch() {
            applyAndSaveCustomUrls(backendUrl, keycloakUrl)
        }
    }

    /**
     * Storage is cleared first, then the state fields and UrlManager's custom flag. The layer
     * status is refreshed, but the displayed current URLs are not.
     */
    fun clearCustomUrls() {
        viewModelScope.launch {
            preferencesStorage.clearCustomUrls()
            _state.value = _state.value.copy(
                isUsingCustomUrls = false,
                customBackendUrl = "",
                customKeycloakUrl = "",
                statusMessage = getLocalizedText("自定义URL已清除", "Custom URLs cleared")
            )
            UrlManager.deactivateCustomUrls()
            updateLayerStatus()
            Napier.i("[CustomUrls] Cleared custom URLs from preferences")
        }
    }

    /**
     * Clears the stored domain preferences and resets UrlManager. Stored custom URLs and their
     * state fields are cleared only while developer mode is on, and errors become a status
     * message.
     */
    fun clearPreferences() {
        viewModelScope.launch {
            try {
                preferencesStorage.clearSpecificPreferences()
                UrlManager.resetAll()
                if (_state.value.isDeveloperModeEnabled) {
                    preferencesStorage.clearCustomUrls()
                    _state.value = _state.value.copy(
                        customBackendUrl = "",
                        customKeycloakUrl = "",
                        isUsingCustomUrls = false
                    )
                }
                updateLayerStatus()
                _state.value = _state.value.copy(
                    statusMessage = getLocalizedText(
                        "已清除偏好设置和自定义URL",
                        "Cleared preferences and custom URLs"
                    )
                )

                Napier.i("[DEVELOPER] Cleared domain preferences and custom URLs")
                UrlManager.logCurrentState()
            } catch (e: Exception) {
                _state.value = _state.value.copy(
                    statusMessage = getLocalizedText(
                        "清除偏好设置时出错: ${e.message}",
                        "Error clearing preferences: ${e.message}"
                    )
                )
            }
        }
    }

    fun disableDeveloperMode() {
        // Runs in a coroutine. It does not reset UrlManager's URLs, clear the URL fields, or store
        // the developer flag. Keeping the stored custom-URL flag true lets the init block and
        // toggleDevelopmentMode restore the saved pair the next time developer mode is switched
        // on.
        viewModelScope.launch {
            // Remember that custom URLs were in use before they are deactivated below.
            if (_state.value.isUsingCustomUrls) {
                preferencesStorage.setCustomUrlsActive(true)
            }

            _state.value = _state.value.copy(
                isDeveloperModeEnabled = false,
                isUsingCustomUrls = false,
                statusMessage = getLocalizedText("开发者模式已禁用", "Developer mode disabled")
            )
            UrlManager.deactivateCustomUrls()
            updateLayerStatus()

            Napier.i(_state.value.statusMessage)
        }
    }

    /**
     * Synchronous and state-only. Nothing is stored and no URL changes, so the init block and
     * toggleDevelopmentMode set URLs themselves after calling it.
     */
    fun enableDeveloperMode() {
        _state.value = _state.value.copy(
            isDeveloperModeEnabled = true,
            statusMessage = getLocalizedText("开发者模式已启用", "Developer mode enabled")
        )

        updateLayerStatus()
        Napier.i(_state.value.statusMessage)
    }

    /**
     * Re-test Layer 2 URLs and report the detailed result
     */
    fun extractLayer2Message(){
        // Checks connectivity, then tests both layer-2 URLs and fills the fields the switch
        // methods depend on. If only the backend works, successCount is 1, the message says "(1/2
        // working)", the backend image URL is set and the Keycloak one stays null.
        viewModelScope.launch {
            if (!checkConnectivityBeforeOperation()) {
                return@launch
            }
            // Show loading state immediately
            _state.value = _state.value.copy(
                statusMessage = getLocalizedText(
                    "正在测试第二层URL...",
                    "Testing Layer 2 URLs..."
                ),
                isTestingLayer2 = true
            )

            try {
                // Test each Layer 2 URL individually
                val layer2Config = appInitializer.testLayer2Individually()
                // Counts the non-null proxies, giving 0, 1 or 2.
                val successCount = listOf(layer2Config.keycloakProxy, layer2Config.backendProxy).count { it != null }

                // Provide detailed feedback based on results
                if (successCount > 0) {
                    Napier.i("[LAYER2_EXTRACT] Tested $successCount/2 Layer 2 URLs successfully")

                    // Log each working Layer 2 URL
                    layer2Config.keycloakProxy?.let {
                        Napier.i("[LAYER2_EXTRACT] Keycloak Layer 2 URL working: $it")
                    }
                    layer2Config.backendProxy?.let {
                        Napier.i("[LAYER2_EXTRACT] Backend Layer 2 URL working: $it")
                    }

                    // Update state with success information
                    _state.value = _state.value.copy(
                        keycloakImageUrl = if (layer2Config.keycloakProxy != null) "https://media.example/golds.png" else null,
                        backendImageUrl = if (layer2Config.backendProxy != null) "https://media.example/chill.png" else null,
                        showLayer2Messages = true,
                        keycloakLayer2Working = layer2Config.keycloakProxy != null,
                        backendLayer2Working = layer2Config.backendProxy != null,
                        statusMessage = getLocalizedText(
                            "第二层URL测试成功 ($successCount/2 可用)",
                            "Layer 2 URLs tested successfully ($successCount/2 working)"
                        ),
                        // Show working URLs in the fields
                        layer2KeycloakMessage = layer2Config.keycloakProxy,
                        layer2BackendMessage = layer2Config.backendProxy,
                        isTestingLayer2 = false
                    )
                } else {
                    // No working URL: both URL fields and both working flags are cleared, so the
                    // layer-2 switches refuse until a new test succeeds.
                    Napier.i("[LAYER2_EXTRACT] No Layer 2 URLs are working")

                    // Update state to show failure
                    _state.value = _state.value.copy(
                        statusMessage = getLocalizedText(
                            "没有可用的第二层URL",
                            "No Layer 2 URLs are working or reachable"
                        ),
                        // Clear the input fields since no URLs work
                        layer2KeycloakMessage = null,
                        layer2BackendMessage = null,
                        isTestingLayer2 = false,
                        keycloakLayer2Working = false,
                        backendLayer2Working = false
                    )
                }

            } catch (e: Exception) {
                // A failed test clears the same fields as the no-result case, so stale URLs from
                // an earlier test cannot be switched to.
                Napier.e("[LAYER2_EXTRACT] Error testing Layer 2 URLs: ${e.message}")
                _state.value = _state.value.copy(
                    statusMessage = getLocalizedText(
                        "测试第二层URL时出错: ${e.message}",
                        "Error testing Layer 2 URLs: ${e.message}"
                    ),
                    layer2KeycloakMessage = null,
                    layer2BackendMessage = null,
                    isTestingLayer2 = false,
                    keycloakLayer2Working = false,
                    backendLayer2Working = false
                )
            }
        }
    }

    /**
     * Force a connectivity check
     */
    fun forceConnectivityCheck() {
        // Only re-reads the connectivity manager's current value and updates the three
        // connectivity fields.
        viewModelScope.launch {
            checkConnectivityBeforeOperation()
        }
    }

    /**
     * Get current connectivity status
     */
    fun getConnectivityStatus(): Boolean {
        // Value stored by the last connectivity check, not a live reading.
        return _state.value.isConnected
    }

    /**
     * Get last connectivity check timestamp
     */
    fun getLastConnectivityCheck(): Long {
        return _state.value.lastConnectivityCheck
    }

    /**
     * Debugging summary of the layer configuration
     */
    fun getLayerStatusSummary(): String {
        // Reads UrlManager directly, so it can differ from state.layerStatusSummary until
        // updateLayerStatus runs.
        return UrlManager.getLayerStatusSummary()
    }

    /**
     * Hide Layer 2 confirmation message (user dismiss)
     */
    fun hideLayer2Message() {
        // Hides the messages and images only. The layer-2 URLs and working flags stay, so the
        // switch methods still work afterwards.
        _state.value = _state.value.copy(
            keycloakImageUrl = null,
            backendImageUrl = null,
            showLayer2Messages = false
        )
        Napier.i("[LAYER2] Layer 2 messages hidden")
    }

    /**
     * Hide saved preferences message
     */
    fun hideSavedPreferences() {
        // Clears only savedPreferences; statusMessage is left as it is.
        _state.value = _state.value.copy(
            savedPreferences = null
        )
        Napier.i("[PREFERENCES] Preferences hidden")
    }

    /**
     * Initialize component after construction
     */
    override suspend fun initializeWithApi() {
        // When offline it returns before reading URLs, leaving the "no connection" message from
        // the check. Other exceptions are only logged, so the state keeps whatever the steps
        // before the failure wrote.
        Napier.i("initializeWithApi [ChangeURLViewModel] - CALLED")
        try {
            if (!checkConnectivityBeforeOperation()) {
                return
            }

            // Update current URLs
            updateCurrentUrls()

            // Update layer status
            updateLayerStatus()

            // Test Layer 2 independently
            detectLayer2Status()

            Napier.i("initializeWithApi [ChangeURLViewModel] - COMPLETED")

        } catch (e: Exception) {
            Napier.e("Error during API initialization: ${e.message}")
        }
    }

    /**
     * Check if developer mode is currently enabled
     */
    fun isDeveloperModeEnabled(): Boolean = _state.value.isDeveloperModeEnabled

    /**
     * Check if using custom URLs in any layer
     */
    fun isUsingCustomUrls(): Boolean = _state.value.isUsingCustomUrls

    /**
     * Check if in mixed-layer configuration
     */
    fun isMixedLayerConfiguration(): Boolean = UrlManager.isMixedLayerConfiguration()

    /**
     * Clean up when ViewModel is destroyed
     */
    override fun onCleared() {
        // UrlManager is shared and can outlive this ViewModel, so its reset happens here and each
        // hook is replaced with a no-op. The lambdas registered in init capture this ViewModel's
        // state.
        super.onCleared()

        // Ensure developer mode is disabled
        disableDeveloperMode()

        UrlManager.resetAll()
        // Clear UrlManager callbacks and references
        UrlManager.setDeveloperModeChecker { false }
        // Ignores the flag it receives, so later UrlManager notifications no longer reach this
        // state.
        UrlManager.setCustomUrlsCallback { false }
        UrlManager.setLayerUpdateCallback { _, _ -> }
        UrlManager.setIndividualLayer2Callback { _, _ -> }

        // Clean up connectivity manager
        try {
            // A failure in cleanup is logged and not rethrown.
            connectivityManager.cleanup()
        } catch (e: Exception) {
            Napier.e("[CLEANUP] Error cleaning up connectivity manager: ${e.message}")
        }

    }

    //region APP functions
    fun refreshData() {
        // Set before launching so the UI shows refreshing at once. The finally block clears it on
        // every path, including the early return when offline.
        isRefreshing.value = true
        viewModelScope.launch {
            try {
                if (!checkConnectivityBeforeOperation()) {
                    return@launch
                }
                // The refresh runs unless developer mode and custom URLs are both active.
                // Developer mode without custom URLs still refreshes and detects layer 2.
                if (!_state.value.isDeveloperModeEnabled || !UrlManager.isCustomUrlsActive()) {
                    // Update current URLs
                    updateCurrentUrls()

                    // Update layer status
                    updateLayerStatus()

                    // Test Layer 2 independently
                    detectLayer2Status()
                } else {
                    _state.value = _state.value.copy(
                        statusMessage = getLocalizedText("使用自定义URL，跳过刷新", "Using custom URLs, skipping refresh")
                    )
                    Napier.i("[REFRESH] Skipping refresh - custom URLs active")
                }
            } finally {
                isRefreshing.value = false
            }
        }
    }

    /**
     * 解析备用域名 - 依次解析所有backend和keycloak域名
     */
    fun resolveAllDomains() {
        // Resolves every backend domain and then every Keycloak domain, one domain per call. A
        // failing domain is logged and skipped. Results are deduplicated by resolved URL, but the
        // counts in the message use the sizes before deduplication. For example, two backend
        // domains resolving to the same URL report "2 backend" while the list holds one entry.
        viewModelScope.launch {
            // Check connectivity before operation
            if (!checkConnectivityBeforeOperation()) return@launch
            
            _state.value = _state.value.copy(
                isResolving = true,
                statusMessage = getLocalizedText("正在解析备用域名...", "Resolving backup domains...")
            )

            // The app's shared resolver, the one AppInitializer uses.
            val dnsResolverService = appInitializer.dnsResolver
            // Local accumulators; the state receives them only after both loops finish.
            val resolvedBackendUrls = mutableListOf<ResolvedUrlInfo>()
            val resolvedKeycloakUrls = mutableListOf<ResolvedUrlInfo>()

            try {
                // 解析所有backend域名
                val backendDomains = UrlManager.getAllBackendDomains()
                for (domain in backendDomains) {
                    try {
                        // A one-element list is passed so each domain gets its own result and log
                        // line. The path is the backend check endpoint.
                        val urlResult = dnsResolverService.resolveBackupDomainsForBackend(
                            listOf(domain),
                            "/api/header-test"
                        )
                        // The second element of the returned pair is the resolved URL. A null
                        // result or a null second element adds nothing.
                        urlResult?.second?.let { resolvedUrl: String ->
                            resolvedBackendUrls.add(
                                ResolvedUrlInfo(
                                    originalDomain = domain,
                                    resolvedUrl = resolvedUrl
                                )
                            )
                            Napier.i("[DOMAINS_BACKEND] Resolved backend domain $domain -> $resolvedUrl")
                        }
                    } catch (e: Exception) {
                        Napier.e("[DOMAINS_BACKEND] Failed to resolve backend domain $domain: ${e.message}")
                    }
                }

                // 解析所有keycloak域名
                val keycloakDomains = UrlManager.getAllKeycloakDomains()
                for (domain in keycloakDomains) {
                    try {
                        // Same as the backend loop, but checked against the Keycloak OpenID
                        // configuration path.
                        val urlResult = dnsResolverService.resolveBackupDomainsForKeycloak(
                            listOf(domain),
                            "/realms/vpn_application/.well-known/openid-configuration" // 使用認證端點検查
                        )
                        urlResult?.second?.let { resolvedUrl: String ->
                            resolvedKeycloakUrls.add(
                                ResolvedUrlInfo(
                                    originalDomain = domain,
                                    resolvedUrl = resolvedUrl
                                )
                            )
                            Napier.i("[DOMAINS_KEYCLOAK] Resolved keycloak domain $domain -> $resolvedUrl")
                        }
                    } catch (e: Exception) {
                        Napier.e("[DOMAINS_KEYCLOAK] Failed to resolve keycloak domain $domain: ${e.message}")
                    }
                }

                val totalResolved = resolvedBackendUrls.size + resolvedKeycloakUrls.size
                
                // 設置解析結果到狀態中（去重）
                val uniqueBackendUrls = resolvedBackendUrls.distinctBy { it.resolvedUrl }
                // distinctBy keeps the first entry for each resolved URL, in domain order.
                val uniqueKeycloakUrls = resolvedKeycloakUrls.distinctBy { it.resolvedUrl }
                
                _state.value = _state.value.copy(
                    resolvedBackendUrls = uniqueBackendUrls,
                    resolvedKeycloakUrls = uniqueKeycloakUrls,
                    statusMessage = getLocalizedText(
                        "已解析 $totalResolved 个域名 (${resolvedBackendUrls.size} 个backend, ${resolvedKeycloakUrls.size} 个keycloak)",
                        "Resolved $totalResolved domains (${resolvedBackendUrls.size} backend, ${resolvedKeycloakUrls.size} keycloak)"
                    )
                )

            } catch (e: Exception) {
                // Covers failures outside the per-domain catches, such as fetching the domain
                // lists.
                _state.value = _state.value.copy(
                    statusMessage = getLocalizedText("解析域名失败: ${e.message}", "Failed to resolve domains: ${e.message}")
                )
                Napier.i(_state.value.statusMessage)
            } finally {
                // This runs on success and on failure, so the spinner flag is always cleared.
                // 結束解析狀態
                _state.value = _state.value.copy(
                    isResolving = false
                )
            }
        }
    }

    /**
     * 設置本地化語言
     */
    fun setCurrentLocale(locale: String) {
        // Affects only messages built afterwards; text already in the state keeps its language.
        currentLocale = locale
    }

    /**
     * 設置Backend URL並更新配置
     */
    fun setBackendUrl(url: String) {
        viewModelScope.launch {
            // 獲取當前的Keycloak URL，保持它不變
            val customUrls = preferencesStorage.getCustomUrls()
            var currentKeycloakUrl = _state.value.customKeycloakUrl
            if (currentKeycloakUrl.isBlank()) {
                currentKeycloakUrl = customUrls?.second ?: ""
            }
            _state.value = _state.value.copy(
                customBackendUrl = url,
                customKeycloakUrl = currentKeycloakUrl,
                isLoading = true
            )

            // 通過UrlManager設置自定義的Backend URL，保持Keycloak URL不變
            UrlManager.setUrlsManually(backendUrl = url, keycloakUrl = null)
            
            // 激活自定義URL
            UrlManager.activateCustomUrls()
            UrlManager.setLayerInfo(999, "Development Mode - Custom URLs")
            
            // 更新顯示的当前URL
            updateCurrentUrls()
            updateLayerStatus()

            // 僅當當前值不為空時才寫入
            if (!(url.isBlank() && currentKeycloakUrl.isBlank())) {
                preferencesStorage.saveCustomUrls(url, currentKeycloakUrl)
                preferencesStorage.setCustomUrlsActive(true)
                Napier.i("[CustomUrls] Saved Backend URL: ${url}, Keycloak URL: ${currentKeycloakUrl}")
            }
            
            _state.value = _state.value.copy(
                statusMessage = getLocalizedText("Backend URL已更改为: $url", "Backend URL changed to: $url")
            )
        }
    }

    /**
     * 設置自定義的Backend URL（用於用戶輸入的值）
     */
    fun setCustomBackendUrl() {
        // Uses whatever customBackendUrl holds, normally written by updateCustomBackendUrl or the
        // UpdateCustomUrls event. Blank input shows a prompt instead of calling setBackendUrl.
        val url = _state.value.customBackendUrl
        if (!url.isBlank()) {
            setBackendUrl(url)
        } else {
            _state.value = _state.value.copy(
                statusMessage = getLocalizedText("请输入有效的Backend URL", "Please enter a valid Backend URL")
            )
        }
    }

    /**
     * 設置自定義的Keycloak URL（用於用戶輸入的值）
     */
    fun setCustomKeycloakUrl() {
        // Mirror of setCustomBackendUrl for Keycloak, delegating to setKeycloakUrl.
        val url = _state.value.customKeycloakUrl
        if (!url.isBlank()) {
            setKeycloakUrl(url)
        } else {
            _state.value = _state.value.copy(
                statusMessage = getLocalizedText("请输入有效的Keycloak URL", "Please enter a valid Keycloak URL")
            )
        }
    }

    /**
     * 设置自定义URL激活状态
     */
    fun setCustomUrlsActive(active: Boolean) {
        // Synchronous. It changes the state flag and UrlManager's custom flag but writes nothing
        // to storage. switchBothToAutomatic calls it with false.
        _state.value = _state.value.copy(
            isUsingCustomUrls = active,
            statusMessage = getLocalizedText("自定义URL已激活: $active", "Custom URLs active: $active")
        )
        if (active) {
            UrlManager.activateCustomUrls()
        } else {
            UrlManager.deactivateCustomUrls()
        }
        
        // 更新层级状态
        updateLayerStatus()
        
        Napier.i(_state.value.statusMessage)
    }

    /**
     * 设置Keycloak URL
     */
    fun setKeycloakUrl(url: String) {
        // Mirror of setBackendUrl for Keycloak. The backend comes from the state or, when blank,
        // from storage. isUsingCustomUrls is set true, and UrlManager receives only the Keycloak
        // URL (backend null). Both branches show the same message, and storage is written only
        // when at least one URL is non-blank.
        viewModelScope.launch {
            val savedUrls = preferencesStorage.getCustomUrls()
            // 当前Backend URL为空时使用已保存的Backend URL
            val backendUrl = _state.value.customBackendUrl.ifBlank { savedUrls?.first ?: "" }
            
            _state.value = _state.value.copy(
                isUsingCustomUrls = true,
                customKeycloakUrl = url,
                customBackendUrl = backendUrl
            )

            // Backend: 不变, Keycloak: 手动URL
            UrlManager.setUrlsManually(null, url)
            UrlManager.activateCustomUrls()
            UrlManager.setLayerInfo(999, "Development Mode - Custom URLs")

            updateCurrentUrls()
            updateLayerStatus()

            val message: String
            // Both blank: nothing is saved and the stored active flag is not touched.
            if (backendUrl.isBlank() && url.isBlank()) {
                message = getLocalizedText(
                    "Keycloak URL已更改为: $url",
                    "Keycloak URL changed to: $url"
                )
            } else {
                // 保存到存储
                preferencesStorage.saveCustomUrls(backendUrl, url)

                // 激活自定义URL开关
                preferencesStorage.setCustomUrlsActive(true)

                message = getLocalizedText(
                    "Keycloak URL已更改为: $url",
                    "Keycloak URL changed to: $url"
                )
                
                Napier.i("[CustomUrls] Saved Backend URL: $backendUrl, Keycloak URL: $url")
            }

            _state.value = _state.value.copy(
                statusMessage = message
            )
        }
    }

    /**
     * 在Settings.txt中显示保存的URL
     */
    fun showSavedPreferences() {
        // Builds a multi-line report from storage into statusMessage. A missing pair shows "Not
        // set" for both fields, and appendLine leaves a trailing newline.
        viewModelScope.launch {
            try {
                val customActive = preferencesStorage.isCustomUrlsActive()
                val customUrls = preferencesStorage.getCustomUrls()

                val message = buildString {
                    appendLine(getLocalizedText("Settings.txt中的URL偏好:", "Saved URL Preferences in Settings.txt:"))
                    appendLine(getLocalizedText("自定义URL激活: $customActive", "Custom URLs Active: $customActive"))
                    appendLine(getLocalizedText("自定义Backend URL: ${customUrls?.first ?: "未设置"}", "Custom Backend URL: ${customUrls?.first ?: "Not set"}"))
                    appendLine(getLocalizedText("自定义Keycloak URL: ${customUrls?.second ?: "未设置"}", "Custom Keycloak URL: ${customUrls?.second ?: "Not set"}"))
                }

                _state.value = _state.value.copy(
                    statusMessage = message
                )
            } catch (e: Exception) {
                _state.value = _state.value.copy(
                    statusMessage = getLocalizedText("获取URL偏好时出错: ${e.message}", "Error getting saved URL preferences: ${e.message}")
                )
            }
        }
    }

    /**
     * 手动将Backend API URL切换回第一层
     */
    fun switchBackendToLayer1() {
        // Asks the initializer for fresh layer-1 URLs and applies only the backend one. Keycloak
        // keeps its current URL and layer. A null backend result changes nothing and shows a
        // resolution error.
        viewModelScope.launch {
            try {
                // 检查连通性
                if (!checkConnectivityBeforeOperation()) {
                    return@launch
                }
                
                // 重新获取第一层URL
                val initResult = appInitializer.attemptLayer1Initialization()
                val layer1BackendUrl = initResult.backendProxy
                
                if (layer1BackendUrl != null) {
                    // 切换Backend到第一层
                    UrlManager.setUrlsProgrammatically(layer1BackendUrl, null)
                    // Marks the backend as layer 1 in UrlManager before the state is refreshed, so
                    // updateLayerStatus reads the new flag.
                    UrlManager.setBackendLayer2Active(false) // 标记为Backend第一层
                    
                    updateCurrentUrls()
                    updateLayerStatus()
                    
                    // 清除第二层状态
                    appInitializer.deactivateBackendLayer2()
                    
                    _state.value = _state.value.copy(
                        statusMessage = getLocalizedText(
                            "Backend已切换回第一层",
                            "Backend switched back to Layer 1"
                        )
                    )
                    
                    Napier.i("[LAYER1] Backend switched back to Layer 1: $layer1BackendUrl")
                    UrlManager.logCurrentState()
                } else {
                    _state.value = _state.value.copy(
                        statusMessage = getLocalizedText(
                            "无法解析Backend第一层URL",
                            "Failed to resolve Backend Layer 1 URL"
                        )
                    )
                }
                
            } catch (e: Exception) {
                _state.value = _state.value.copy(
                    statusMessage = getLocalizedText(
                        "将Backend切换到第一层时出错: ${e.message}",
                        "Error switching Backend to Layer 1: ${e.message}"
                    )
                )
            }
        }
    }
    
    /**
     * 手动将Backend API URL切换到第二层（使用已解析的第二层URL）
     */
    fun switchBackendToLayer2() {
        // Checked synchronously against fields filled by a previous layer-2 test. For example,
        // layer2BackendMessage null gives "No Layer 2 Backend URL available. Test Layer 2 URLs
        // first." and nothing else runs.
        val currentState = _state.value
        val layer2BackendUrl = currentState.layer2BackendMessage
        val isLayer2Working = currentState.backendLayer2Working
        
        if (layer2BackendUrl == null || !isLayer2Working) {
            val message = if (layer2BackendUrl == null) {
                getLocalizedText(
                    "没有可用的第二层Backend URL",
                    "No Layer 2 Backend URL available"
                )
            } else if (!isLayer2Working) {
                getLocalizedText(
                    "第二层Backend URL不可用",
                    "Layer 2 Backend URL is not working"
                )
            } else {
                getLocalizedText(
                    "第二层Backend URL不可用或无法工作",
                    "Layer 2 Backend URL is not available or working"
                )
            }
            
            _state.value = _state.value.copy(
                statusMessage = message + ". " + getLocalizedText(
                    "请先测试第二层URL",
                    "Test Layer 2 URLs first"
                ) + "."
            )
            return
        }
        
        // The URL was read before the launch, so a test finishing in the meantime does not change
        // the target.
        viewModelScope.launch {
            try {
                _state.value = _state.value.copy(
                    isLoading = true,
                    statusMessage = getLocalizedText(
                        "正在将Backend切换到第二层...",
                        "Switching backend to Layer 2..."
                    )
                )
                
                // 检查连通性
                if (!checkConnectivityBeforeOperation()) {
                    // The loading flag was set before the check, so it has to be cleared here on
                    // the offline path.
                    _state.value = _state.value.copy(isLoading = false)
                    return@launch
                }
                
                // 切换Backend到第二层
                UrlManager.setUrlsProgrammatically(layer2BackendUrl, null)
                UrlManager.setBackendLayer2Active(true) // 标记为Backend第二层
                
                updateCurrentUrls()
                updateLayerStatus()
                
                _state.value = _state.value.copy(
                    isLoading = false,
                    statusMessage = getLocalizedText(
                        "Backend已切换到第二层",
                        "Backend switched to Layer 2"
                    )
                )
                
                Napier.i("[LAYER2] Backend switched to Layer 2: $layer2BackendUrl")
                UrlManager.logCurrentState()
                
            } catch (e: Exception) {
                _state.value = _state.value.copy(
                    isLoading = false,
                    statusMessage = getLocalizedText(
                        "将Backend切换到第二层时出错: ${e.message}",
                        "Error switching Backend to Layer 2: ${e.message}"
                    )
                )
            }
        }
    }

    /**
     * All fields have defaults, so UrlLoadingState() describes an idle entry: no domain, not
     * loading, no error, not successful.
     */
    data class UrlLoadingState(
        val domain: String? = null,
        val isLoading: Boolean = false,
        val error: String? = null,
        val success: Boolean = false
    )

    // 为每个域名添加独立的加载状态
    private val keycloakLoadingState = MutableStateFlow(UrlLoadingState())
    private val backendLoadingState = MutableStateFlow(UrlLoadingState())

    /**
     * Both layer-2 URLs must be present and marked working; then both go to the two-argument
     * switchBothToLayer2, backend first. Otherwise the missing services are listed. For example, a
     * working Keycloak with a null backend URL gives "Missing working Layer 2 URLs for: Backend.
     * Test Layer 2 URLs first."
     */
    fun switchBothToLayer2() {
        val keycloakUrl = _state.value.layer2KeycloakMessage
        val backendUrl = _state.value.layer2BackendMessage
        val keycloakWorking = _state.value.keycloakLayer2Working
        val backendWorking = _state.value.backendLayer2Working

        if (keycloakUrl != null && backendUrl != null && keycloakWorking && backendWorking) {
            viewModelScope.launch {
                switchBothToLayer2(backendUrl, keycloakUrl)
            }
        } else {
            val missingUrls = mutableListOf<String>()
            if (keycloakUrl == null || !keycloakWorking) missingUrls.add("Keycloak")
            if (backendUrl == null || !backendWorking) missingUrls.add("Backend")
            
            _state.value = _state.value.copy(statusMessage = getLocalizedText("缺少可用的第二层URL: ${missingUrls.joinToString(", ")}。请先测试第二层URL", "Missing working Layer 2 URLs for: ${missingUrls.joinToString(", ")}. Test Layer 2 URLs first."))
        }
    }

    /**
     * 切换到自动模式 - 使用 App 初始化机制重新获取URL
     */
    fun switchBothToAutomatic() {
        // Order matters: layer-2 state is dropped in AppInitializer and UrlManager and the custom
        // flag is turned off before initializeApp runs, so re-initialization starts from defaults.
        // On success the URLs and layer status are refreshed and layer 2 is re-checked, then the
        // final message replaces the detection's message.
        viewModelScope.launch {
            try {
                // Check connectivity before switching to automatic mode
                if (!checkConnectivityBeforeOperation()) {
                    return@launch
                }
                // 重置所有第二层状态
                appInitializer.deactivateKeycloakLayer2()
                appInitializer.deactivateBackendLayer2()
                UrlManager.resetAll()
                
                // Reset 设置
                setCustomUrlsActive(false)
                
                // 使用 App 初始化机制重新获取URL
                val initResult = appInitializer.initializeApp()
                
                when (initResult) {
                    is InitializationResult.Success -> {
                        updateCurrentUrls()
                        updateLayerStatus()
                        detectLayer2Status()
                        _state.value = _state.value.copy(
                            statusMessage = getLocalizedText("已切换到自动模式", "Switched to automatic mode")
                        )
                        
                        Napier.i("[AUTO] Both services switched to automatic mode")
                        UrlManager.logCurrentState()
                    }
                    
                    InitializationResult.NoInternetConnection -> {
                        _state.value = _state.value.copy(
                            statusMessage = getLocalizedText("无网络连接，无法切换到自动模式", "No internet connection, cannot switch to automatic mode"),
                            isConnected = false
                        )
                    }
                    
                    InitializationResult.ProxyResolutionFailed -> {
                        _state.value = _state.value.copy(
                            statusMessage = getLocalizedText("代理解析失败，自动模式切换失败", "Proxy resolution failed, automatic mode switch failed")
                        )
                    }
                }
                
            } catch (e: Exception) {
                _state.value = _state.value.copy(
                    statusMessage = getLocalizedText("切换到自动模式时出错: ${e.message}", "Error switching to automatic mode: ${e.message}")
                )
            }
        }
    }

    /**
     * Keycloak counterpart of switchBackendToLayer1. Only the Keycloak URL and flag change, and a
     * null layer-1 result shows a resolution error.
     */
    fun switchKeycloakToLayer1() {
        viewModelScope.launch {
            try {
                if (!checkConnectivityBeforeOperation()) {
                    return@launch
                }
                // 动态获取Layer 1 URL
                val layer1Urls = appInitializer.attemptLayer1Initialization()
                val layer1KeycloakUrl = layer1Urls.keycloakProxy
                if (layer1KeycloakUrl != null) {
                    // 直接使用方法设置
                    UrlManager.setUrlsProgrammatically(null, layer1KeycloakUrl)
                    UrlManager.setKeycloakLayer2Active(false)
                    
                    // 更新UI状态
                    updateCurrentUrls()
                    updateLayerStatus()
                    
                    // 重置分层状态
                    appInitializer.deactivateKeycloakLayer2()
                    
                    _state.value = _state.value.copy(
                        statusMessage = getLocalizedText("Keycloak已切换回第一层", "Keycloak switched back to Layer 1")
                    )
                    
                    Napier.i("[LAYER1] Keycloak switched back to Layer 1: $layer1KeycloakUrl")
                    UrlManager.logCurrentState()
                } else {
                    _state.value = _state.value.copy(
                        statusMessage = getLocalizedText("无法解析Keycloak第一层URL", "Failed to resolve Keycloak Layer 1 URL")
                    )
                }
            } catch (e: Exception) {
                _state.value = _state.value.copy(
                    statusMessage = getLocalizedText("将Keycloak切换到第一层时出错: ${e.message}", "Error switching Keycloak to Layer 1: ${e.message}")
                )
            }
        }
    }

    /**
     * Same precheck as switchBackendToLayer2, for Keycloak. On success the stored URL goes to the
     * one-argument suspend switchKeycloakToLayer2 in a coroutine.
     */
    fun switchKeycloakToLayer2() {
        val keycloakUrl = _state.value.layer2KeycloakMessage
        val keycloakWorking = _state.value.keycloakLayer2Working
        
        if (keycloakUrl == null || !keycloakWorking) {
            val message = when {
                keycloakUrl == null -> getLocalizedText("没有可用的第二层Keycloak URL", "No Layer 2 Keycloak URL available")
                !keycloakWorking -> getLocalizedText("第二层Keycloak URL不可用", "Layer 2 Keycloak URL is not working")
                else -> getLocalizedText("第二层Keycloak URL不可用或无法工作", "Layer 2 Keycloak URL is not available or working")
            }
            _state.value = _state.value.copy(statusMessage = "$message. ${getLocalizedText("请先测试第二层URL", "Test Layer 2 URLs first")}.")
            return
        }
        
        viewModelScope.launch {
            switchKeycloakToLayer2(keycloakUrl)
        }
    }

    /**
     * Toggles AppInitializer's development flag and then branches on its new value. Connectivity
     * is checked only when the flag is on before the toggle, that is, when switching to
     * production. Turning it off clears custom URLs and refreshes proxies. Turning it on restores
     * the saved custom pair when stored as active, or applies fixed development URLs.
     */
    fun toggleDevelopmentMode() {
        viewModelScope.launch {
            try {
                if (AppInitializer.DEVELOPMENT_MODE == 1) {
                    if (!checkConnectivityBeforeOperation()) {
                        return@launch
                    }
                }

                _state.value = _state.value.copy(
                    isLoading = true,
                    statusMessage = getLocalizedText("正在切换开发者模式...", "Switching development mode...")
                )

                // Toggle development mode through AppInitializer
                appInitializer.toggleDevelopmentMode()

                // Read after the toggle, so this is the new mode.
                val isDevModeNow = AppInitializer.DEVELOPMENT_MODE == 1
                Napier.i("[DevMode] Toggled to: ${if (isDevModeNow) "ENABLED" else "DISABLED"}")

                if (!isDevModeNow) {

                    // disableDeveloperMode and clearCustomUrls each launch their own coroutine.
                    // The direct state write below sets the same fields itself rather than waiting
                    // for them.
                    disableDeveloperMode()


                    clearCustomUrls()
                    

                    UrlManager.resetAll()


                    // Loading stays on here; the proxy refresh below continues the operation
                    _state.value = _state.value.copy(
                        isDeveloperModeEnabled = false,
                        isUsingCustomUrls = false,
                        customBackendUrl = "",
                        customKeycloakUrl = "",
                        statusMessage = getLocalizedText(
                            "开发者模式已禁用，正在刷新代理配置...", 
                            "Development mode disabled, refreshing proxy configuration..."
                        )
                    )

                    Napier.i("[DevMode] Switching to production mode, refreshing proxy...")
                    // Runs in this coroutine and takes over isLoading and the status message from
                    // here.
                    refreshProxyInternal()
                } else {
                    enableDeveloperMode()

                    val customUrls = preferencesStorage.getCustomUrls()
                    val isCustomUrlsActive = preferencesStorage.isCustomUrlsActive()

                    // Same restore rule as the init block: a stored pair plus a stored active
                    // flag.
                    if (customUrls != null && isCustomUrlsActive) {
                        val (savedBackendUrl, savedKeycloakUrl) = customUrls


                        _state.value = _state.value.copy(
                            isUsingCustomUrls = true,
                            customBackendUrl = savedBackendUrl.orEmpty(),
                            customKeycloakUrl = savedKeycloakUrl.orEmpty()
                        )


                        UrlManager.setUrlsManually(savedBackendUrl, savedKeycloakUrl)

                        UrlManager.activateCustomUrls()
                        

                        UrlManager.setLayerInfo(999, "Development Mode - Custom URLs")
                        updateCurrentUrls()
                        updateLayerStatus()

                        _state.value = _state.value.copy(
                            isDeveloperModeEnabled = true,
                            isLoading = false,
                            statusMessage = getLocalizedText(
                                "开发者模式已启用，已恢复保存的自定义URL", 
                                "Development mode enabled, restored saved custom URLs"
                            )
                        )

                        Napier.i("[DevMode] Restored custom URLs: Backend: $savedBackendUrl, Keycloak: $savedKeycloakUrl")
                    } else {

                        // Fixed local development endpoints, backend first and Keycloak second, as
                        // the log lines below show. They are not stored as custom URLs.
                        UrlManager.setUrlsProgrammatically("http://192.168.0.19:80", "http://192.168.0.19:8080")
                        UrlManager.setLayerInfo(999, "Development Mode - Default URLs")
                        updateCurrentUrls()
                        updateLayerStatus()

                        _state.value = _state.value.copy(
                            isDeveloperModeEnabled = true,
                            isLoading = false,
                            statusMessage = getLocalizedText(
                                "开发者模式已启用，已切换到默认开发URL", 
                                "Development mode enabled, switched to default development URLs"
                            )
                        )


                        Napier.i("[DevMode] Set default development URLs:")
                        Napier.i("[DevMode] Keycloak: http://192.168.0.19:8080")
                        Napier.i("[DevMode] Backend: http://192.168.0.19:80")
                    }
                }

            } catch (e: Exception) {
                _state.value = _state.value.copy(
                    isLoading = false,
                    statusMessage = getLocalizedText(
                        "切换开发者模式时出错: ${e.message}", 
                        "Error toggling development mode: ${e.message}"
                    )
                )
                Napier.e("[DevMode] Error toggling development mode: ${e.message}")
            }
        }
    }

    /**
     * Plain setter for the text field with no validation. setCustomBackendUrl or applyCustomUrls
     * acts on the value later.
     */
    fun updateCustomBackendUrl(url: String) {
        _state.value = _state.value.copy(customBackendUrl = url)
    }

    /**
     * Keycloak counterpart of updateCustomBackendUrl.
     */
    fun updateCustomKeycloakUrl(url: String) {
        _state.value = _state.value.copy(customKeycloakUrl = url)
    }

    /**
     * Requires connectivity and AppInitializer's development flag, not the state's developer flag.
     * It applies the fixed development URLs, deletes the stored custom URLs, clears the custom
     * fields and flag, and finally calls resetToLayer1.
     */
    fun useDevUrls() {
        viewModelScope.launch {
            try {
                if (!checkConnectivityBeforeOperation()) {
                    return@launch
                }
                
                if (AppInitializer.DEVELOPMENT_MODE != 1) {
                    _state.value = _state.value.copy(
                        statusMessage = getLocalizedText(
                            "请先启用开发者模式", 
                            "Please enable development mode first"
                        )
                    )
                    return@launch
                }
                
                _state.value = _state.value.copy(
                    isLoading = true,
                    statusMessage = getLocalizedText(
                        "正在切换到开发URL...", 
                        "Switching to development URLs..."
                    )
                )
                
                UrlManager.setUrlsProgrammatically("http://192.168.0.19:80", "http://192.168.0.19:8080")

                UrlManager.setLayerInfo(999, "Development Mode - Local URLs")
                updateCurrentUrls()
                updateLayerStatus()
                
                // Stored custom URLs are deleted, so a later development-mode toggle falls back to
                // the fixed URLs instead of restoring a saved pair.
                preferencesStorage.clearCustomUrls()
                _state.value = _state.value.copy(
                    isUsingCustomUrls = false,
                    customBackendUrl = "",
                    customKeycloakUrl = ""
                )
                UrlManager.deactivateCustomUrls()

                UrlManager.resetToLayer1()

                _state.value = _state.value.copy(
                    isLoading = false,
                    statusMessage = getLocalizedText(
                        "已切换到开发URL", 
                        "Switched to development URLs"
                    )
                )
                
                Napier.i("[DevUrls] Switched to development URLs:")
                Napier.i("[DevUrls] Keycloak: http://192.168.0.19:8080")
                Napier.i("[DevUrls] Backend: http://192.168.0.19:80")
                
            } catch (e: Exception) {
                _state.value = _state.value.copy(
                    isLoading = false,
                    statusMessage = getLocalizedText(
                        "切换到开发URL时出错: ${e.message}", 
                        "Error switching to development URLs: ${e.message}"
                    )
                )
                Napier.e("[DevUrls] Error switching to development URLs: ${e.message}")
            }
        }
    }
}
