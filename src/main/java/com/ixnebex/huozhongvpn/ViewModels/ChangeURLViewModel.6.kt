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
    private val _state = MutableStateFlow(ChangeURLState())

    /**
     * 设置自定义URL激活状态
     */
    fun setCustomUrlsActive(active: Boolean) {
        // State is updated first, so the status message logged below is the new one.
        _state.value = _state.value.copy(
            isCustomUrlsActive = active,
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
        viewModelScope.launch {
            // The saved pair may be null. A blank current Backend URL then becomes the saved first
            // value, or "" when nothing is saved.
            val savedUrls = preferencesStorage.getCustomUrls()
            // 当前Backend URL为空时使用已保存的Backend URL
            val backendUrl = _state.value.customBackendUrl.ifBlank { savedUrls?.first ?: "" }
            
            _state.value = _state.value.copy(
                isCustomUrlsActive = true,
                customKeycloakUrl = url,
                customBackendUrl = backendUrl
            )

            // Backend: 不变, Keycloak: 手动URL
            UrlManager.setUrlsManually(null, url)
            // The null first argument leaves the Backend URL unchanged, so only Keycloak is
            // replaced.
            UrlManager.activateCustomUrls()
            UrlManager.setLayerInfo(999, "Development Mode - Custom URLs")

            // The displayed URLs and layer status are refreshed only after UrlManager has been
            // changed, so they show the new values.
            updateCurrentUrls()
            updateLayerStatus()

            val message: String
            // Storage is written only when at least one of the two URLs is non-blank. Both
            // branches produce the same status message.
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

            // The status message is set last. Until this point the previous message stays visible.
            _state.value = _state.value.copy(
                statusMessage = message
            )
        }
    }

    /**
     * 在Settings.txt中显示保存的URL
     */
    fun showSavedPreferences() {
        viewModelScope.launch {
            try {
                val customActive = preferencesStorage.isCustomUrlsActive()
                val customUrls = preferencesStorage.getCustomUrls()

                // A null saved pair shows "Not set" for both URLs.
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
                    // The Layer 2 flag is lowered only after the Layer 1 URL is set, so the flag
                    // never marks Layer 1 while the Layer 2 URL is still in place.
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
        // The Layer 2 URL and its working flag are read when the call is made, before any
        // coroutine starts, so the checks and the switch use the same values.
        val currentState = _state.value
        val layer2BackendUrl = currentState.layer2BackendMessage
        val isLayer2Working = currentState.backendLayer2Working
        
        // Switching needs both a resolved Layer 2 URL and a passing test result. Otherwise only a
        // status message is set.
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
            
            // This builds, for example, "No Layer 2 Backend URL available. Test Layer 2 URLs
            // first."
            _state.value = _state.value.copy(
                statusMessage = message + ". " + getLocalizedText(
                    "请先测试第二层URL",
                    "Test Layer 2 URLs first"
                ) + "."
            )
            return
        }
        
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
                // The failure path clears isLoading, which was set when the switch started.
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

}
