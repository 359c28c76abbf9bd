package com.ixnebex.huozhongvpn.ViewModels

import androidx.compose.runtime.MutableState
import com.ixnebex.huozhongvpn.Core.AppInitializer
import com.ixnebex.huozhongvpn.Core.HybridConnectivityManager
import com.ixnebex.huozhongvpn.Core.UrlManager
import io.github.aakira.napier.Napier
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class ChangeURLViewModel : BaseApiViewModel() {

    /**
     * All three lateinit properties must be assigned before any member reads them; otherwise the
     * read throws UninitializedPropertyAccessException.
     */
    private lateinit var _state: MutableStateFlow<ChangeURLState>
    lateinit var state: StateFlow<ChangeURLState>
        private set
    lateinit var  isRefreshing : MutableState<Boolean>
        private set

    private lateinit var appInitializer: AppInitializer
    private lateinit var connectivityManager: HybridConnectivityManager



    /**
     * Re-test Layer 2 URLs and report the detailed result
     */
    fun extractLayer2Message(){
        viewModelScope.launch {
            // If the check fails, nothing in state changes: no loading message is shown and
            // isTestingLayer2 is never set.
            if (!checkConnectivityBeforeOperation()) {
                return@launch
            }
            // Show loading state immediately
            _state.value = _state.value.copy(
                updateMessage = getLocalizedText(
                    "正在测试第二层URL...",
                    "Testing Layer 2 URLs..."
                ),
                isTestingLayer2 = true
            )

            try {
                // Test each Layer 2 URL individually
                val layer2Config = appInitializer.testLayer2Individually()
                // Counts non-null proxies, so successCount is 0, 1 or 2; it is 0 only when both
                // tests returned null.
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
                        layer2KeycloakUrl = if (layer2Config.keycloakProxy != null) "https://media.example/golds.png" else null,
                        layer2BackendUrl = if (layer2Config.backendProxy != null) "https://media.example/chill.png" else null,
                        showLayer2Message = true,
                        keycloakLayer2Working = layer2Config.keycloakProxy != null,
                        backendLayer2Working = layer2Config.backendProxy != null,
                        updateMessage = getLocalizedText(
                            "第二层URL测试成功 ($successCount/2 可用)",
                            "Layer 2 URLs tested successfully ($successCount/2 working)"
                        ),
                        // Show working URLs in the fields
                        keycloakProxyUrl = layer2Config.keycloakProxy,
                        backendProxyUrl = layer2Config.backendProxy,
                        isTestingLayer2 = false
                    )
                } else {
                    Napier.i("[LAYER2_EXTRACT] No Layer 2 URLs are working")

                    // Update state to show failure
                    _state.value = _state.value.copy(
                        updateMessage = getLocalizedText(
                            "没有可用的第二层URL",
                            "No Layer 2 URLs are working or reachable"
                        ),
                        // Clear the input fields since no URLs work
                        keycloakProxyUrl = null,
                        backendProxyUrl = null,
                        isTestingLayer2 = false,
                        keycloakLayer2Working = false,
                        backendLayer2Working = false
                    )
                }

            } catch (e: Exception) {
                Napier.e("[LAYER2_EXTRACT] Error testing Layer 2 URLs: ${e.message}")
                // Error leaves the same field state as the no-working branch: inputs cleared, both
                // working flags false and isTestingLayer2 reset so loading ends.
                _state.value = _state.value.copy(
                    updateMessage = getLocalizedText(
                        "测试第二层URL时出错: ${e.message}",
                        "Error testing Layer 2 URLs: ${e.message}"
                    ),
                    keycloakProxyUrl = null,
                    backendProxyUrl = null,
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
        viewModelScope.launch {
            // The Boolean result is discarded; only the check's side effects matter here.
            checkConnectivityBeforeOperation()
        }
    }

    /**
     * Get current connectivity status
     */
    fun getConnectivityStatus(): Boolean {
        // Returns the last stored value; no check runs here. Call forceConnectivityCheck to run
        // one.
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
        return UrlManager.getLayerStatusSummary()
    }

    /**
     * Hide Layer 2 confirmation message (user dismiss)
     */
    fun hideLayer2Message() {
        // Dismissing also clears both Layer 2 URLs, not just the visibility flag.
        _state.value = _state.value.copy(
            layer2KeycloakUrl = null,
            layer2BackendUrl = null,
            showLayer2Message = false
        )
        Napier.i("[LAYER2] Layer 2 messages hidden")
    }

    /**
     * Hide saved preferences message
     */
    fun hideSavedPreferences() {
        _state.value = _state.value.copy(
            savedPreferences = null
        )
        Napier.i("[PREFERENCES] Preferences hidden")
    }

    /**
     * Initialize component after construction
     */
    override suspend fun initializeWithApi() {
        Napier.i("initializeWithApi [ChangeURLViewModel] - CALLED")
        // Failures are logged, not rethrown. When offline, it returns before any URL or layer
        // state is updated.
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
        super.onCleared()

        // Ensure developer mode is disabled
        disableDeveloperMode()

        // Resets UrlManager first, then swaps its callbacks for stubs, so developer mode and
        // custom URLs read as false afterwards and layer updates are ignored.
        UrlManager.resetAll()
        // Clear UrlManager callbacks and references
        UrlManager.setDeveloperModeChecker { false }
        UrlManager.setCustomUrlsCallback { false }
        UrlManager.setLayerUpdateCallback { _, _, _, _, _, _ -> }
        UrlManager.setIndividualLayer2Callback { _, _ -> }

        // Clean up connectivity manager
        try {
            // Also catches UninitializedPropertyAccessException when connectivityManager was never
            // assigned, so onCleared always finishes.
            connectivityManager.cleanup()
        } catch (e: Exception) {
            Napier.e("[CLEANUP] Error cleaning up connectivity manager: ${e.message}")
        }

    }

    //region APP functions
    fun refreshData() {
        // Set before launching so the indicator shows at once, not after the coroutine is
        // scheduled.
        isRefreshing.value = true
        viewModelScope.launch {
            try {
                if (!checkConnectivityBeforeOperation()) {
                    return@launch
                }
                // Refresh is skipped only when developer mode is on and custom URLs are active
                // together; if either is off, all three update steps run.
                if (!_state.value.isDeveloperModeEnabled || !UrlManager.isCustomUrlsActive()) {
                    // Update current URLs
                    updateCurrentUrls()

                    // Update layer status
                    updateLayerStatus()

                    // Test Layer 2 independently
                    detectLayer2Status()
                } else {
                    _state.value = _state.value.copy(
                        updateMessage = getLocalizedText("使用自定义URL，跳过刷新", "Using custom URLs, skipping refresh")
                    )
                    Napier.i("[REFRESH] Skipping refresh - custom URLs active")
                }
            } finally {
                // Runs on every path, including the early return when offline and any thrown
                // exception, so the refresh indicator never stays on.
                isRefreshing.value = false
            }
        }
    }

}
