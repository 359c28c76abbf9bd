package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.Core.AppInitializer
import com.ixnebex.huozhongvpn.Core.InitializationResult
import com.ixnebex.huozhongvpn.Core.UrlManager
import com.ixnebex.huozhongvpn.PreferencesStorage
import io.github.aakira.napier.Napier
import kotlinx.coroutines.flow.MutableStateFlow

// Part 2 of 8 of the ChangeURLViewModel class. This part holds the localized text lookup and the
// proxy refresh routine, which checks connectivity, re-initializes the app and updates the layer status.
// Members used here and declared in other parts:
//   private suspend fun checkConnectivityBeforeOperation(): Boolean
//   private suspend fun detectLayer2Status()
//   internal fun updateCurrentUrls()
//   internal fun updateLayerStatus()
//   fun isDeveloperModeEnabled(): Boolean
class ChangeURLViewModel : BaseApiViewModel() {

    internal val _state = MutableStateFlow(ChangeURLState())

    internal val preferencesStorage: PreferencesStorage = getKoin().get()

    internal val appInitializer: AppInitializer = getKoin().get()

    // Locale support with fallback mechanism
    private var currentLocale: String = "zh"

    /**
     * Any locale other than "en" falls through to the Chinese text.
     */
    internal fun getLocalizedText(chinese: String, english: String): String {
        return when (currentLocale) {
            "en" -> english
            "zh" -> chinese
            else -> chinese // Default fallback
        }
    }


    private suspend fun refreshProxyInternal() {
        // Check if custom URLs are active - skip proxy refresh if so
        if (_state.value.isDeveloperModeEnabled() && UrlManager.isCustomUrlsActive()) {
            // This returns before isRefreshingProxy is set, so the flag needs no reset here.
            _state.value = _state.value.copy(
                statusMessage = getLocalizedText("使用自定义URL，跳过代理刷新", "Using custom URLs, skipping proxy refresh")
            )
            return
        }

        // 连接检测功能
        if (!checkConnectivityBeforeOperation()) {
            // This returns before the refreshing flag is raised, so the state keeps its previous
            // flag.
            return
        }

        _state.value = _state.value.copy(
            isRefreshingProxy = true,
            statusMessage = getLocalizedText("正在刷新代理配置...", "Refreshing proxy configuration...")
        )

        // Every path inside this try, including the catch, clears isRefreshingProxy, so the
        // refreshing indicator cannot stay on after an outcome is reached.
        try {
            // 清空偏好设置和代理刷新功能
            preferencesStorage.clearSpecificPreferences()

            // Re-initialize app
            when (val result = appInitializer.initializeApp()) {
                is InitializationResult.Success -> {
                    val config = result.config
                    // This counts only Layer 1 proxies taken from the config (0 to 2). Layer 2
                    // fallbacks never increment it.
                    var successCount = 0
                    val refreshResults = mutableListOf<String>()

                    // Keycloak和backend代理各自的刷新结果
                    var keycloakSuccess = false
                    var backendSuccess = false

                    // Update URLs independently - each service uses its own layer
                    if (config.keycloakProxy != null) {
                        // A service counts as refreshed as soon as the config holds a non-null
                        // proxy for it. No reachability check is made here.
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
                    // The layer status is refreshed again after resetToLayer1 or the fallback
                    // below, because this call sees the state before those changes.
                    updateLayerStatus()

                    // Reset to Layer 1 for both services since we have configuration
                    if (keycloakSuccess && backendSuccess) {
                        UrlManager.resetToLayer1()
                        UrlManager.setLayerInfo(1, "Both services using Layer 1")
                        updateLayerStatus()
                    } else {
                        // 部分代理失败时回退到第二层
                        Napier.i("[PROXY_REFRESH] Some proxies failed, testing Layer 2 fallback...")
                        // This is reached whenever at least one service had no Layer 1 proxy in
                        // the config.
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

                        // Both fastest proxies and flags are overwritten from layer2Result, even
                        // for a service that succeeded on Layer 1 or got null from Layer 2.
                        _state.value = _state.value.copy(
                            fastestKeycloakProxy = layer2Result.keycloakProxy,
                            fastestBackendProxy = layer2Result.backendProxy,
                            hasLayer2Keycloak = layer2Result.keycloakProxy != null,
                            hasLayer2Backend = layer2Result.backendProxy != null
                        )

                        // 更新层级信息
                        if (layer2Result.keycloakProxy != null || layer2Result.backendProxy != null) {
                            // For example, Keycloak on Layer 1 and backend on Layer 2 yields
                            // "Keycloak: Layer 1, Backend: Layer 2".
                            val layerInfo = buildString {
                                append(if (keycloakSuccess) getLocalizedText("Keycloak: 第一层", "Keycloak: Layer 1") else if (layer2Result.keycloakProxy != null) getLocalizedText("Keycloak: 第二层", "Keycloak: Layer 2") else getLocalizedText("Keycloak: 失败", "Keycloak: Failed"))
                                append(", ")
                                append(if (backendSuccess) getLocalizedText("Backend: 第一层", "Backend: Layer 1") else if (layer2Result.backendProxy != null) getLocalizedText("Backend: 第二层", "Backend: Layer 2") else getLocalizedText("Backend: 失败", "Backend: Failed"))
                            }
                            // When neither service has a Layer 2 proxy, this call is skipped and
                            // the earlier layer info is left as it was.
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
                        successCount == 2 -> getLocalizedText("代理刷新成功", "Proxy refreshed successfully for both services")
                        // A single Layer 1 success takes this branch, so any Layer 2 fallback
                        // entries collected in refreshResults are left out of the message.
                        successCount == 1 -> getLocalizedText("代理部分刷新成功 (${successCount}/2 服务)", "Proxy partially refreshed (${successCount}/2 services)")
                        // This is only reached when successCount is 0, so the entries here are
                        // Layer 2 fallbacks alone. For example, with backend only on Layer 2, the
                        // message is "Proxy refresh completed with fallback: Backend fallback to
                        // Layer 2: <proxy>".
                        refreshResults.isNotEmpty() -> getLocalizedText("代理刷新完成，使用备用方案: ${refreshResults.joinToString(", ")}", "Proxy refresh completed with fallback: ${refreshResults.joinToString(", ")}")
                        else -> getLocalizedText("所有服务的代理刷新失败", "Proxy refresh failed for all services")
                    }

                    _state.value = _state.value.copy(
                        isRefreshingProxy = false,
                        statusMessage = message
                    )
                    Napier.i("[PROXY_REFRESH] Completed: $message")

                    // Log current state
                    UrlManager.logCurrentState()
                }
                // This is the only outcome that marks the network as unavailable in the state.
                InitializationResult.NoInternetConnection -> {
                    _state.value = _state.value.copy(
                        isRefreshingProxy = false,
                        statusMessage = getLocalizedText("无网络连接，代理刷新失败", "No internet connection, proxy refresh failed"),
                        isNetworkAvailable = false
                    )
                    Napier.i("[PROXY_REFRESH] No internet connection")
                }
                InitializationResult.ProxyResolutionFailed -> {
                    _state.value = _state.value.copy(
                        isRefreshingProxy = false,
                        statusMessage = getLocalizedText("代理解析失败，请检查网络连接", "Proxy resolution failed, please check network connection")
                    )
                    Napier.i("[PROXY_REFRESH] Proxy resolution failed")
                }
            }
        } catch (e: Exception) {
            // 异常处理和日志记录
            _state.value = _state.value.copy(
                isRefreshingProxy = false,
                statusMessage = getLocalizedText("刷新代理时出错: ${e.message}", "Error refreshing proxy: ${e.message}")
            )
            // Only the message is logged, not the stack trace.
            Napier.e("[PROXY_REFRESH] Error: ${e.message}")
        }
    }

}
