package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.Core.AppInitializer
import com.ixnebex.huozhongvpn.Core.InitializationResult
import com.ixnebex.huozhongvpn.Core.UrlManager
import io.github.aakira.napier.Napier
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow

class ChangeURLViewModel : BaseApiViewModel() {
    /**
     * Every update replaces the whole state through copy, so fields that are not named keep their
     * values.
     */
    private val _state = MutableStateFlow(ChangeURLState())    
    private val monitorLayer1Case = MonitorLayer1Case()
    private val monitorLayer2Case = MonitorLayer2Case()
    private val switchUrlThenFetchDataCase = SwitchUrlThenFetchDataCase()
    private val resetToDefaultCase = ResetToDefaultCase()
    private val appInitializer = AppInitializer()
    
    /**
     * Check connectivity before performing critical operations
     */
    private suspend fun checkConnectivityBeforeOperation(): Boolean {
        val isOnline = com.ixnebex.huozhongvpn.Utils.checkConnectivity()
        if (!isOnline) {
            _state.value = _state.value.copy(
                errorMessage = getLocalizedText(
                    "无法继续操作：检测不到网络连接，请检查您的网络设置并重试", 
                    "Cannot continue: no internet connection detected. Please check your network settings and try again."
                )
            )
            return false
        }
        return true
    }
    /**
     * The Chinese text is ignored, and the English text is always returned.
     */
    private fun getLocalizedText(chineseText: String, englishText: String): String {
        // Always use English for app interface
        return englishText
    }
    data class UrlLoadingState(
        val domain: String? = null,
        val isLoading: Boolean = false,
        val error: String? = null,
        val success: Boolean = false
    )

    // 为每个域名添加独立的加载状态
    private val keycloakLoadingState = MutableStateFlow(UrlLoadingState())
    /**
     * Each service has its own loading state, so one service's progress does not overwrite the
     * other's.
     */
    private val backendLoadingState = MutableStateFlow(UrlLoadingState())

    fun switchBothToLayer2() {
        val keycloakUrl = _state.value.layer2KeycloakMessage
        val backendUrl = _state.value.layer2BackendMessage
        val keycloakWorking = _state.value.keycloakLayer2Working
        val backendWorking = _state.value.backendLayer2Working

        /**
         * Both services must have a URL and a passing test; otherwise neither is switched.
         */
        if (keycloakUrl != null && backendUrl != null && keycloakWorking && backendWorking) {
            viewModelScope.launch {
                // The backend URL goes first and the Keycloak URL second, which is the reverse of
                // the order they are read above.
                com.ixnebex.huozhongvpn.ViewModels.runBothToLayer2(backendUrl, keycloakUrl, this@ChangeURLViewModel)
            }
        } else {
            val missingUrls = mutableListOf<String>()
            if (keycloakUrl == null || !keycloakWorking) missingUrls.add("Keycloak")
            if (backendUrl == null || !backendWorking) missingUrls.add("Backend")
            
            // With both missing, this reads "Missing working Layer 2 URLs for: Keycloak, Backend.
            // Test Layer 2 URLs first."
            _state.value = _state.value.copy(errorMessage = getLocalizedText("缺少可用的第二层URL: ${missingUrls.joinToString(", ")}。请先测试第二层URL", "Missing working Layer 2 URLs for: ${missingUrls.joinToString(", ")}. Test Layer 2 URLs first."))
        }
    }

    /**
     * 切换到自动模式 - 使用 App 初始化机制重新获取URL
     */
    fun switchBothToAutomatic() {
        viewModelScope.launch {
            try {
                // Check connectivity before switching to automatic mode
                if (!checkConnectivityBeforeOperation()) {
                    return@launch
                }
                // 重置所有第二层状态
                appInitializer.deactivateKeycloakLayer2()
                appInitializer.deactivateBackendLayer2()
                // Reset happens after both Layer 2 flags are turned off and before initializeApp
                // runs, so the new URLs are resolved from the reset state. Steps already done are
                // not undone if a later step throws.
                UrlManager.resetAll()
                
                // Reset 设置
                setCustomUrlsActive(false)
                
                // 使用 App 初始化机制重新获取URL
                val initResult = appInitializer.initializeApp()
                
                when (initResult) {
                    is InitializationResult.Success -> {
                        // The URLs are refreshed before the layer status and Layer 2 detection
                        // that follow.
                        updateCurrentUrls()
                        updateLayerStatus()
                        detectLayer2Status()
                        _state.value = _state.value.copy(
                            errorMessage = getLocalizedText("已切换到自动模式", "Switched to automatic mode")
                        )
                        
                        Napier.i("[AUTO] Both services switched to automatic mode")
                        UrlManager.logCurrentState()
                    }
                    
                    InitializationResult.NoInternetConnection -> {
                        _state.value = _state.value.copy(
                            errorMessage = getLocalizedText("无网络连接，无法切换到自动模式", "No internet connection, cannot switch to automatic mode"),
                            isNetworkAvailable = false
                        )
                    }
                    
                    InitializationResult.ProxyResolutionFailed -> {
                        _state.value = _state.value.copy(
                            errorMessage = getLocalizedText("代理解析失败，自动模式切换失败", "Proxy resolution failed, automatic mode switch failed")
                        )
                    }
                }
                
            } catch (e: Exception) {
                _state.value = _state.value.copy(
                    errorMessage = getLocalizedText("切换到自动模式时出错: ${e.message}", "Error switching to automatic mode: ${e.message}")
                )
            }
        }
    }

    fun switchKeycloakToLayer1() {
        viewModelScope.launch {
            try {
                if (!checkConnectivityBeforeOperation()) {
                    return@launch
                }
                // 动态获取Layer 1 URL
                val layer1Urls = appInitializer.attemptLayer1Initialization()
                val layer1KeycloakUrl = layer1Urls.keycloakProxy
                // A null Keycloak proxy leaves the current URLs and Layer 2 flags unchanged and
                // only sets an error.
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
                        errorMessage = getLocalizedText("Keycloak已切换回第一层", "Keycloak switched back to Layer 1")
                    )
                    
                    Napier.i("[LAYER1] Keycloak switched back to Layer 1: $layer1KeycloakUrl")
                    UrlManager.logCurrentState()
                } else {
                    _state.value = _state.value.copy(
                        errorMessage = getLocalizedText("无法解析Keycloak第一层URL", "Failed to resolve Keycloak Layer 1 URL")
                    )
                }
            } catch (e: Exception) {
                _state.value = _state.value.copy(
                    errorMessage = getLocalizedText("将Keycloak切换到第一层时出错: ${e.message}", "Error switching Keycloak to Layer 1: ${e.message}")
                )
            }
        }
    }

    fun switchKeycloakToLayer2() {
        val keycloakUrl = _state.value.layer2KeycloakMessage
        val keycloakWorking = _state.value.keycloakLayer2Working
        
        if (keycloakUrl == null || !keycloakWorking) {
            // URL absence is checked first, so a null URL always gets the "no URL" message even
            // when the working flag is also false.
            val message = when {
                keycloakUrl == null -> getLocalizedText("没有可用的第二层Keycloak URL", "No Layer 2 Keycloak URL available")
                !keycloakWorking -> getLocalizedText("第二层Keycloak URL不可用", "Layer 2 Keycloak URL is not working")
                else -> getLocalizedText("第二层Keycloak URL不可用或无法工作", "Layer 2 Keycloak URL is not available or working")
            }
            // For example: "No Layer 2 Keycloak URL available. Test Layer 2 URLs first."
            _state.value = _state.value.copy(errorMessage = "$message. ${getLocalizedText("请先测试第二层URL", "Test Layer 2 URLs first")}.")
            return
        }
        
        viewModelScope.launch {
            com.ixnebex.huozhongvpn.ViewModels.runKeycloakToLayer2(keycloakUrl, this@ChangeURLViewModel)
        }
    }

}
