package com.ixnebex.huozhongvpn.ViewModels

import androidx.lifecycle.viewModelScope
import com.ixnebex.huozhongvpn.Core.DnsResolverService
import com.ixnebex.huozhongvpn.Core.UrlManager
import com.ixnebex.huozhongvpn.PreferencesStorage
import io.github.aakira.napier.Napier
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Manages URL switching and backup-domain resolution. All state changes go through copies of
 * _state.
 */
class ChangeURLViewModel : BaseApiViewModel() {
    
    private val _state = MutableStateFlow(ChangeURLState())
    private val preferencesStorage = PreferencesStorage()
    
    // 当前语言
    private var currentLocale: String = "zh-CN"
    
    /**
     * 解析备用域名 - 依次解析所有backend和keycloak域名
     */
    fun resolveAllDomains() {
        viewModelScope.launch {
            // Check connectivity before operation
            if (!checkConnectivityBeforeOperation()) return@launch
            
            _state.value = _state.value.copy(
                isResolvingDomains = true,
                statusMessage = getLocalizedText("正在解析备用域名...", "Resolving backup domains...")
            )

            // A new resolver is made for each call and closed in the finally block below.
            val dnsResolverService = DnsResolverService()
            val resolvedBackendUrls = mutableListOf<ResolvedUrlInfo>()
            val resolvedKeycloakUrls = mutableListOf<ResolvedUrlInfo>()

            try {
                // 解析所有backend域名
                val backendDomains = UrlManager.getAllBackendDomains()
                for (domain in backendDomains) {
                    // Each domain has its own try, so one failing lookup is logged and skipped
                    // while the rest are still resolved.
                    try {
                        // Passing one domain at a time keeps each result tied to the domain that
                        // produced it.
                        val urlResult = dnsResolverService.resolveBackupDomainsForBackend(
                            listOf(domain),
                            "/api/header-test"
                        )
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

                // This total is taken before de-duplication, so the message can report more than
                // the lists hold. For example, two backend domains that resolve to the same URL
                // are counted as 2 but stored as 1.
                val totalResolved = resolvedBackendUrls.size + resolvedKeycloakUrls.size
                
                // 設置解析結果到狀態中（去重）
                val uniqueBackendUrls = resolvedBackendUrls.distinctBy { it.resolvedUrl }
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
                _state.value = _state.value.copy(
                    statusMessage = getLocalizedText("解析域名失败: ${e.message}", "Failed to resolve domains: ${e.message}")
                )
                // The failure text is logged after it is stored, so the log matches what the user
                // sees.
                Napier.i(_state.value.statusMessage)
            } finally {
                // This runs on success and on failure, so the resolver is always closed and the
                // spinner flag is always cleared.
                dnsResolverService.close()
                // 結束解析狀態
                _state.value = _state.value.copy(
                    isResolvingDomains = false
                )
            }
        }
    }

    /**
     * 設置本地化語言
     */
    fun setCurrentLocale(locale: String) {
        currentLocale = locale
    }

    /**
     * 設置Backend URL並更新配置
     */
    fun setBackendUrl(url: String) {
        viewModelScope.launch {
            // 獲取當前的Keycloak URL，保持它不變
            val customUrls = preferencesStorage.getCustomUrls()
            // A blank Keycloak URL in the state falls back to the stored pair, so saving the
            // backend URL does not wipe a saved Keycloak URL.
            var currentKeycloakUrl = _state.value.customKeycloakUrl
            if (currentKeycloakUrl.isBlank()) {
                currentKeycloakUrl = customUrls?.second ?: ""
            }
            _state.value = _state.value.copy(
                customBackendUrl = url,
                customKeycloakUrl = currentKeycloakUrl,
                isUpdating = true
            )

            // 通過UrlManager設置自定義的Backend URL，保持Keycloak URL不變
            UrlManager.setUrlsManually(backendBaseUrl = url, keycloakUrl = null)
            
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
        val url = _state.value.customBackendUrl
        // Blank input is rejected here, because setBackendUrl itself accepts any string.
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
        val url = _state.value.customKeycloakUrl
        if (!url.isBlank()) {
            setKeycloakUrl(url)
        } else {
            _state.value = _state.value.copy(
                statusMessage = getLocalizedText("请输入有效的Keycloak URL", "Please enter a valid Keycloak URL")
            )
        }
    }
}
