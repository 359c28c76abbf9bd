package com.ixnebex.huozhongvpn.ViewModels

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.ixnebex.huozhongvpn.Core.AppInitializer
import com.ixnebex.huozhongvpn.Core.HybridConnectivityManager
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

class ChangeURLViewModel(
   private val apiService: APIService,
    val preferencesStorage: PreferencesStorage
) : BaseApiViewModel(apiService) {

    private val _state = MutableStateFlow(ChangeURLState())
    val state: StateFlow<ChangeURLState> = _state.asStateFlow()
    private var currentLocale = "zh"
    private var isRefreshing: MutableState<Boolean> = mutableStateOf(false)
    val appInitializer = AppInitializer(preferencesStorage)
    /**
     * Blocks the constructing thread until the manager exists. It reads
     * AppInitializer.staticPreferencesStorage rather than the constructor argument, so that static
     * must be set before this view model is built, or the !! throws NullPointerException.
     */
    private val connectivityManager: HybridConnectivityManager = runBlocking {
        HybridConnectivityManager(
            AppInitializer.staticPreferencesStorage!!
        )
    }


    init {
        // Load developer mode state and saved custom URLs
        viewModelScope.launch {
            val isDevMode = preferencesStorage.isDevelopmentModeEnabled()
            _state.value = _state.value.copy(isDeveloperModeEnabled = isDevMode)

            if (isDevMode) {
                enableDeveloperMode()

                // Load and apply saved custom URLs
                val savedUrls = preferencesStorage.getCustomUrls()
                val isCustomUrlsActive = preferencesStorage.isCustomUrlsActive()

                // Saved URLs are reapplied only when both the URL pair exists and the active flag
                // is stored. They are not saved again here.
                if (savedUrls != null && isCustomUrlsActive) {
                    val (backend, keycloak) = savedUrls
                    Napier.i("[CustomUrls] Loading saved custom URLs - Backend: $backend, Keycloak: $keycloak")

                    _state.value = _state.value.copy(
                        customBackendUrl = backend,
                        customKeycloakUrl = keycloak,
                        isCustomUrlsActive = true
                    )

                    // 只应用到 UrlManager，不要保存（因为已经保存了）
                    UrlManager.setUrlsManually(backend, keycloak)
                    UrlManager.activateCustomUrls()
                    // 999 is the layer number used wherever custom URLs are applied.
                    UrlManager.setLayerInfo(999, "Development Mode - Custom URLs")

                    updateCurrentUrls()
                    updateLayerStatus()

                    Napier.i("[CustomUrls] Applied saved custom URLs on startup")
                }
            }
        }

        // This is read lazily, so UrlManager always sees the current state value rather than the
        // value at registration.
        UrlManager.setDeveloperModeChecker { _state.value.isDeveloperModeEnabled }
        UrlManager.setCustomUrlsCallback { isActive ->
            _state.value = _state.value.copy(isCustomUrlsActive = isActive)
            Napier.i("[DEVELOPER] Custom URLs active: $isActive")
        }
        // isLayer2Active is read at callback time, not passed in by the caller.
        UrlManager.setLayerUpdateCallback { layer, info ->
            _state.value = _state.value.copy(
                activeLayer = layer,
                layerInfo = info,
                isLayer2Active = UrlManager.isLayer2Active()
            )
            updateLayerStatus()
        }

        UrlManager.setIndividualLayer2Callback { keycloakActive, backendActive ->
            _state.value = _state.value.copy(
                isKeycloakLayer2Active = keycloakActive,
                isBackendLayer2Active = backendActive
            )
            updateLayerStatus()
            Napier.i("[LAYER2_CALLBACK] Keycloak Layer2: $keycloakActive, Backend Layer2: $backendActive")
        }
    }



    private suspend fun checkConnectivityBeforeOperation(): Boolean {
        // The checking flag brackets the suspend call so the UI can show progress. It stays true
        // if isConnected throws.
        _state.value = _state.value.copy(
            isCheckingConnectivity = true
        )

        val isConnected = connectivityManager.isConnected().value
        _state.value = _state.value.copy(
            isConnected = isConnected,
            isCheckingConnectivity = false,
            lastConnectivityCheck = Clock.System.now().toEpochMilliseconds()
        )

        // The error is set only on failure. A successful check does not clear an earlier error.
        if (!isConnected) {
            _state.value = _state.value.copy(
                error = getLocalizedText(
                    "无网络连接，请检查您的网络设置",
                    "No internet connection, please check your network settings"
                )
            )
        }

        return isConnected
    }

    // 检测两个服务的第二层状态
    private suspend fun detectLayer2Status() {
        try {
            // 如果处于开发模式，跳过网络检测
            if (AppInitializer.DEVELOPMENT_MODE == 1) {
                UrlManager.resetAll()
                _state.value = _state.value.copy(
                    error = getLocalizedText(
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
                _state.value = _state.value.copy(
                    error = getLocalizedText(
                        "无网络连接，跳过第二层检测",
                        "No internet connection, skipping Layer 2 detection"
                    )
                )
                return
            }

            val keycloakWasLayer2 = preferencesStorage.isKeycloakLayer2Active()
            val backendWasLayer2 = preferencesStorage.isBackendLayer2Active()

            // 如果两个都不是第二层，直接使用第一层
            if (!keycloakWasLayer2 && !backendWasLayer2) {
                UrlManager.resetToLayer1()
                _state.value = _state.value.copy(
                    keycloakUrl = null,
                    backendUrl = null,
                    isKeycloakLayer2Working = false,
                    isBackendLayer2Working = false,
                    error = getLocalizedText(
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

            // A service stays on Layer 2 only if it was on Layer 2 before, a proxy was found, and
            // UrlManager still points at that exact proxy. For example, if the proxy is found but
            // the current URL differs, it drops to Layer 1.
            val keycloakStillLayer2 = keycloakWasLayer2 && results.keycloakProxy != null && currentKeycloakUrl == results.keycloakProxy
            val backendStillLayer2 = backendWasLayer2 && results.backendProxy != null && currentBackendUrl == results.backendProxy

            UrlManager.setKeycloakLayer2Active(keycloakStillLayer2)
            UrlManager.setBackendLayer2Active(backendStillLayer2)

            // "Working" means a proxy was found. "Active" means it is actually in use. So a
            // service can be working but not active.
            _state.value = _state.value.copy(
                keycloakUrl = results.keycloakProxy,
                backendUrl = results.backendProxy,
                isKeycloakLayer2Working = results.keycloakProxy != null,
                isBackendLayer2Working = results.backendProxy != null,
                error = if (keycloakStillLayer2 && backendStillLayer2) {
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
            Napier.e("[LAYER2_DETECT] Error detecting Layer 2 status: ${e.message}")
            _state.value = _state.value.copy(
                error = getLocalizedText(
                    "检测第二层状态时出错: ${e.message}",
                    "Error detecting Layer 2 status: ${e.message}"
                )
            )
        }
    }
    fun onEvent(event: ChangeURLEvent) {
        when (event) {

            is ChangeURLEvent.UpdateCustomUrls -> {
                // An empty field is accepted, so one URL can be cleared while the other is
                // validated.
                val isValidBackend = event.customBackend.isEmpty() || isValidUrl(event.customBackend)
                val isValidKeycloak = event.customKeycloak.isEmpty() || isValidUrl(event.customKeycloak)

                if (!isValidBackend || !isValidKeycloak) {
                    _state.value = _state.value.copy(
                        error = getLocalizedText(
                            "无效的 URL 格式（必须以 http:// 开头）",
                            "Invalid URL format (must start with http://)"
                        )
                    )
                } else {
                    // This only updates state. UrlManager and storage are unchanged until
                    // EnableCustomUrls or ApplyDevelopmentUrls runs.
                    _state.value = _state.value.copy(
                        customBackendUrl = event.customBackend,
                        customKeycloakUrl = event.customKeycloak,
                        error = null
                    )
                    updateCurrentUrls()
                    Napier.i("[CustomUrls] Updated custom URLs in state: Backend=${event.customBackend}, Keycloak=${event.customKeycloak}")
                }
            }

            is ChangeURLEvent.ApplyDevelopmentUrls -> {
                // Applying development URLs switches developer mode on first if needed.
                if (!_state.value.isDeveloperModeEnabled) {
                    // If not in dev mode, activate it automatically
                    enableDeveloperMode()
                }

                viewModelScope.launch {
                    // Apply custom URLs if provided and active
                    if (_state.value.isCustomUrlsActive &&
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
                // When developer mode is on, "production" still applies the development URLs.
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
                // Turning custom URLs on or off also turns developer mode on or off in state.
                _state.value = _state.value.copy(
                    isCustomUrlsActive = event.isActive, // Use event.isActive
                    isDeveloperModeEnabled = event.isActive
                )

                // If the event is active but either custom URL is empty, neither branch runs.
                // UrlManager is left unchanged and nothing is saved, yet developer mode is still
                // stored as true below.
                if (event.isActive && _state.value.customBackendUrl.isNotEmpty() && _state.value.customKeycloakUrl.isNotEmpty()) {
                    UrlManager.setUrlsManually(_state.value.customBackendUrl, _state.value.customKeycloakUrl)
                    UrlManager.setLayerInfo(999, "Development Mode - Custom URLs")

                    // 保存自定义URL到存储
                    viewModelScope.launch {
                        preferencesStorage.saveCustomUrls(_state.value.customBackendUrl, _state.value.customKeycloakUrl)
                        preferencesStorage.saveCustomUrlsActive(true)

                        Napier.i("[CustomUrls] Custom URLs saved to storage")
                    }

                } else if (!event.isActive) {
                    UrlManager.resetAll()

                    // 停用保存的自定义URL
                    viewModelScope.launch {
                        preferencesStorage.saveCustomUrlsActive(false)

                        Napier.i("[CustomUrls] Custom URLs deactivated")
                    }
                }

                // The developer-mode flag is saved on every EnableCustomUrls event, following
                // event.isActive in both directions.
                viewModelScope.launch {
                    preferencesStorage.saveDevelopmentModeEnabled(event.isActive)
                }

                updateCurrentUrls()
                updateLayerStatus()

                Napier.i("[CustomUrls] Custom URLs enabled: ${event.isActive}")
            }

            // Only in-memory state and UrlManager are reset here. The stored developer-mode and
            // custom-URL flags are not written, so init can restore them on the next start.
            ChangeURLEvent.DisableDeveloperMode -> {
                if (isDeveloperModeEnabled()) {
                    _state.value = _state.value.copy(
                        isCustomUrlsActive = false,
                        isDeveloperModeEnabled = false,
                        customBackendUrl = "",
                        customKeycloakUrl = "",
                        developerModeSequence = emptyList(),
                        error = getLocalizedText(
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
            ChangeURLEvent.ClearError -> {
                _state.value = _state.value.copy(error = null)
            }
            ChangeURLEvent.DetectLayer2 -> {
                // 先设置为第一层
                UrlManager.resetToLayer1()
                updateCurrentUrls()

                // The flag is set to false synchronously and to true once the launched coroutine
                // runs, so observers see a reset followed by a set.
                _state.value = _state.value.copy(
                    isLayer2DetectionDismissed = false,
                    hasRunLayer2Detection = false
                )

                viewModelScope.launch {
                    _state.value = _state.value.copy(hasRunLayer2Detection = true)
                }
            }
            ChangeURLEvent.DismissLayer2Detection -> {
                _state.value = _state.value.copy(isLayer2DetectionDismissed = true)
            }
            ChangeURLEvent.EnableDeveloperMode -> {
                if (!isDeveloperModeEnabled()) {
                    enableDeveloperMode()
                }
            }
            // This stores developer mode as false but leaves the stored custom-URL active flag
            // unchanged.
            ChangeURLEvent.ResetToOriginal -> {
                UrlManager.resetAll()
                viewModelScope.launch {
                    preferencesStorage.saveDevelopmentModeEnabled(false)
                    updateCurrentUrls()
                    updateLayerStatus()
                }
            }
        }
    }
}
