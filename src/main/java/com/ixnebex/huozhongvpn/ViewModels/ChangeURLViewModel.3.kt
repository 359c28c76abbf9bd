package com.ixnebex.huozhongvpn.ViewModels

import androidx.lifecycle.viewModelScope
import com.ixnebex.huozhongvpn.Core.UrlManager
import com.ixnebex.huozhongvpn.PreferencesStorage
import io.github.aakira.napier.Napier
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class ChangeURLViewModel() : BaseApiViewModel() {

    private val preferencesStorage: PreferencesStorage
    private val _state: MutableStateFlow<ChangeURLState>

    // Persists the custom URLs, falling back to the stored ones for any field left blank.
    private suspend fun saveCurrentCustomUrls() {
        // Outside developer mode nothing is written, so the stored URLs stay as they are.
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
            // The active flag is written only together with a save, so it stays unchanged when
            // both URLs end up blank.
            preferencesStorage.setCustomUrlsActive(isUsingCustom)

            Napier.i("[CustomUrls] Saved custom URLs to preferences - Backend: $backendUrl, Keycloak: $keycloakUrl")
        }
    }

    private fun updateCurrentUrls() {
        val currentKeycloak = UrlManager.getKeyCloakUrl()
        val currentBackend = UrlManager.getBackendUrl()

        _state.value = _state.value.copy(
            currentKeycloakUrl = currentKeycloak,
            currentBackendUrl = currentBackend
        )

        Napier.i("[UPDATE_URLS] Current Keycloak: $currentKeycloak")
        Napier.i("[UPDATE_URLS] Current Backend: $currentBackend")
    }

    private fun updateLayerStatus() {
        _state.value = _state.value.copy(
            isKeycloakLayer2Active = UrlManager.isKeycloakLayer2Active(),
            isBackendLayer2Active = UrlManager.isBackendLayer2Active(),
            layerStatusSummary = UrlManager.getLayerStatusSummary(),
            isMixedLayerConfiguration = UrlManager.isMixedLayerConfiguration()
        )
    }

    fun applyCustomUrls() {
        val backendUrl = _state.value.customBackendUrl
        val keycloakUrl = _state.value.customKeycloakUrl
        // Both fields must be filled here, unlike saveCurrentCustomUrls, which fills blanks from
        // storage. On rejection only statusMessage changes.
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
            // The task gets the values read above, so later edits to the fields do not reach it.
            applyCustomUrlsTask(backendUrl, keycloakUrl,this@ChangeURLViewModel)
        }
    }

    fun clearCustomUrls() {
        viewModelScope.launch {
            preferencesStorage.clearCustomUrls()
            _state.value = _state.value.copy(
                hasCustomUrls = false,
                customBackendUrl = "",
                customKeycloakUrl = "",
                statusMessage = getLocalizedText("自定义URL已清除", "Custom URLs cleared")
            )
            // Layer flags are re-read after deactivation so they show the fallback URLs.
            UrlManager.deactivateCustomUrls()
            updateLayerStatus()
            Napier.i("[CustomUrls] Cleared custom URLs from preferences")
        }
    }

    fun clearPreferences() {
        viewModelScope.launch {
            try {
                preferencesStorage.clearSpecificPreferences()
                UrlManager.resetAll()
                // Stored custom URLs survive a preference reset unless developer mode is on.
                if (_state.value.isDeveloperModeEnabled) {
                    preferencesStorage.clearCustomUrls()
                    _state.value = _state.value.copy(
                        customBackendUrl = "",
                        customKeycloakUrl = "",
                        hasCustomUrls = false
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
        viewModelScope.launch {
            // Remember that custom URLs were in use before they are deactivated below.
            if (_state.value.isUsingCustomUrls) {
                preferencesStorage.setCustomUrlsActive(true)
            }

            // hasCustomUrls is reset, but the custom fields and stored URLs are kept.
            _state.value = _state.value.copy(
                isDeveloperModeEnabled = false,
                hasCustomUrls = false,
                statusMessage = getLocalizedText("开发者模式已禁用", "Developer mode disabled")
            )
            UrlManager.deactivateCustomUrls()
            updateLayerStatus()

            Napier.i(_state.value.statusMessage)
        }
    }

    fun enableDeveloperMode() {
        // Unlike disabling, this runs without a coroutine and does not reactivate custom URLs in
        // UrlManager.
        _state.value = _state.value.copy(
            isDeveloperModeEnabled = true,
            statusMessage = getLocalizedText("开发者模式已启用", "Developer mode enabled")
        )

        updateLayerStatus()
        Napier.i(_state.value.statusMessage)
    }



}
