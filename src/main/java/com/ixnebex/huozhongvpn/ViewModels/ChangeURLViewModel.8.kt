package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.Core.AppInitializer
import com.ixnebex.huozhongvpn.Core.UrlManager
import com.ixnebex.huozhongvpn.PreferencesStorage
import io.github.aakira.napier.Napier
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class ChangeURLViewModel(
    private val preferencesStorage: PreferencesStorage,

    private val appInitializer: AppInitializer
) : BaseApiViewModel() {

    /**
     * Every update goes through copy(), so fields not named in a call keep their previous values.
     */
    private val _state = MutableStateFlow(ChangeURLState())


    fun toggleDevelopmentMode() {
        viewModelScope.launch {
            try {
                // The connectivity check runs only while development mode is on, because only the
                // switch back to production goes on to refresh the proxy. Enabling development
                // mode needs no network.
                if (AppInitializer.DEVELOPMENT_MODE == 1) {
                    // An early return here leaves state unchanged, because loading has not been
                    // set yet.
                    if (!checkConnectivityBeforeOperation()) {
                        return@launch
                    }
                }

                _state.value = _state.value.copy(
                    isLoading = true,
                    message = getLocalizedText("正在切换开发者模式...", "Switching development mode...")
                )

                // Toggle development mode through AppInitializer
                appInitializer.toggleDevelopmentMode()

                // This reads the flag again after the toggle, so true here means development mode
                // was just enabled.
                val isDevModeNow = AppInitializer.DEVELOPMENT_MODE == 1
                Napier.i("[DevMode] Toggled to: ${if (isDevModeNow) "ENABLED" else "DISABLED"}")

                // In this branch isLoading stays true, because refreshProxyInternal continues the
                // operation.
                if (!isDevModeNow) {

                    disableDeveloperMode()


                    // Saved custom URLs are cleared before UrlManager is reset, so re-enabling
                    // development mode later falls back to the default development URLs.
                    clearCustomUrls()
                    

                    UrlManager.resetAll()


                    // Loading stays on here; the proxy refresh below continues the operation
                    _state.value = _state.value.copy(
                        isDevMode = false,
                        isUseCustomUrls = false,
                        customBackendUrl = "",
                        customKeycloakUrl = "",
                        message = getLocalizedText(
                            "开发者模式已禁用，正在刷新代理配置...", 
                            "Development mode disabled, refreshing proxy configuration..."
                        )
                    )

                    Napier.i("[DevMode] Switching to production mode, refreshing proxy...")
                    refreshProxyInternal()
                } else {
                    enableDeveloperMode()

                    val customUrls = preferencesStorage.getCustomUrls()
                    val isCustomUrlsActive = preferencesStorage.isCustomUrlsActive()

                    // Saved URLs are restored only when a pair exists and is also marked active.
                    // Otherwise the fixed defaults below are used.
                    if (customUrls != null && isCustomUrlsActive) {
                        val (savedBackendUrl, savedKeycloakUrl) = customUrls


                        _state.value = _state.value.copy(
                            isUseCustomUrls = true,
                            customBackendUrl = savedBackendUrl,
                            customKeycloakUrl = savedKeycloakUrl
                        )


                        // The URLs are set first and then activated, so activation applies the
                        // restored pair.
                        UrlManager.setUrlsManually(savedBackendUrl, savedKeycloakUrl)

                        UrlManager.activateCustomUrls()
                        

                        // Layer 999 is the value both development paths use for the layer info.
                        UrlManager.setLayerInfo(999, "Development Mode - Custom URLs")
                        updateCurrentUrls()
                        updateLayerStatus()

                        _state.value = _state.value.copy(
                            isDevMode = true,
                            isLoading = false,
                            message = getLocalizedText(
                                "开发者模式已启用，已恢复保存的自定义URL", 
                                "Development mode enabled, restored saved custom URLs"
                            )
                        )

                        Napier.i("[DevMode] Restored custom URLs: Backend: $savedBackendUrl, Keycloak: $savedKeycloakUrl")
                    } else {

                        // This is the fallback when no active custom pair is saved: the fixed
                        // local-network development URLs.
                        UrlManager.setUrlsProgrammatically("http://192.168.0.19:80", "http://192.168.0.19:8080")
                        UrlManager.setLayerInfo(999, "Development Mode - Default URLs")
                        updateCurrentUrls()
                        updateLayerStatus()

                        _state.value = _state.value.copy(
                            isDevMode = true,
                            isLoading = false,
                            message = getLocalizedText(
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
                // On failure, only isLoading and message are reset. isDevMode keeps whatever value
                // it held before.
                _state.value = _state.value.copy(
                    isLoading = false,
                    message = getLocalizedText(
                        "切换开发者模式时出错: ${e.message}", 
                        "Error toggling development mode: ${e.message}"
                    )
                )
                Napier.e("[DevMode] Error toggling development mode: ${e.message}")
            }
        }
    }

    /**
     * This edits only the form state. Nothing is saved or applied to UrlManager here.
     */
    fun updateCustomBackendUrl(url: String) {
        _state.value = _state.value.copy(customBackendUrl = url)
    }

    fun updateCustomKeycloakUrl(url: String) {
        _state.value = _state.value.copy(customKeycloakUrl = url)
    }

    fun useDevUrls() {
        viewModelScope.launch {
            try {
                if (!checkConnectivityBeforeOperation()) {
                    return@launch
                }
                
                // This does not turn development mode on. It refuses to act unless the mode is
                // already enabled.
                if (AppInitializer.DEVELOPMENT_MODE != 1) {
                    _state.value = _state.value.copy(
                        message = getLocalizedText(
                            "请先启用开发者模式", 
                            "Please enable development mode first"
                        )
                    )
                    return@launch
                }
                
                _state.value = _state.value.copy(
                    isLoading = true,
                    message = getLocalizedText(
                        "正在切换到开发URL...", 
                        "Switching to development URLs..."
                    )
                )
                
                UrlManager.setUrlsProgrammatically("http://192.168.0.19:80", "http://192.168.0.19:8080")

                UrlManager.setLayerInfo(999, "Development Mode - Local URLs")
                updateCurrentUrls()
                updateLayerStatus()
                
                // Saved custom URLs are cleared after the fixed URLs are applied, so the two can't
                // be mixed.
                clearCustomUrls()

                UrlManager.resetToLayer1()

                _state.value = _state.value.copy(
                    isLoading = false,
                    message = getLocalizedText(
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
                    message = getLocalizedText(
                        "切换到开发URL时出错: ${e.message}", 
                        "Error switching to development URLs: ${e.message}"
                    )
                )
                Napier.e("[DevUrls] Error switching to development URLs: ${e.message}")
            }
        }
    }
}
