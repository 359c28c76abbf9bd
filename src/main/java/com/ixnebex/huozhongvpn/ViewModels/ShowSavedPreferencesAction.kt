/*
 * Builds a readable report of persisted preferences alongside UrlManager's live layer state,
 * publishes it as savedPreferences in the view model state, and mirrors the key values to the log.
 * Stored values are all read up front, then formatted into one string in fixed sections.
 * Developer-only sections are added only when the stored developer-mode flag is true. The loading
 * flag is raised first and cleared on both the success and error paths. Any exception inside the
 * try block replaces the report with a localized error message instead of propagating.
 */
package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.Core.UrlManager
import io.github.aakira.napier.Napier
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.format
import kotlinx.datetime.format.char
import kotlinx.datetime.toLocalDateTime

suspend fun ChangeURLViewModel.displaySavedPreferences() {
    // Raised before any storage read; both outcomes of the try block reset it to false.
    _state.value = _state.value.copy(isLoading = true)

    try {
        val keycloakDomain = preferencesStorage.getPreferredDomain("preferred_keycloak")
        val backendDomain = preferencesStorage.getPreferredDomain("preferred_backend")
        val keycloakLayer2Active = preferencesStorage.isKeycloakLayer2Active()
        val backendLayer2Active = preferencesStorage.isBackendLayer2Active()
        // Comparing with true makes a null result, if storage returns one, count as disabled,
        // giving a plain Boolean for the checks below.
        val devModeEnabled = preferencesStorage.isDevelopmentModeEnabled() == true
        // Read even when developer mode is off but shown only when it is on; null leads to the
        // "not set" lines below.
        val customUrls = preferencesStorage.getCustomUrls()
        val customUrlsActive = preferencesStorage.isCustomUrlsActive()

        val preferencesText = buildString {
            append(getLocalizedText("已保存的偏好设置:", "Saved Preferences:")).append("\n\n")
            append(getLocalizedText("域名偏好设置:", "Domain Preferences:")).append("\n")
            append("• preferred_keycloak: ${keycloakDomain ?: getLocalizedText("未设置", "Not set")}")
                .append("\n")
            append("• preferred_backend: ${backendDomain ?: getLocalizedText("未设置", "Not set")}")
                .append("\n\n")
            append(getLocalizedText("第二层设置:", "Layer 2 Settings:")).append("\n")
            // These are the stored flags; the Current Layer Status section prints UrlManager's
            // live values, so the two can be compared when they differ.
            append("• keycloak_layer2_active: $keycloakLayer2Active").append("\n")
            append("• backend_layer2_active: $backendLayer2Active").append("\n\n")
            append(getLocalizedText("系统设置:", "System Settings:")).append("\n")
            append("• development_mode_enabled: $devModeEnabled").append("\n\n")
            append(getLocalizedText("连接状态:", "Connectivity Status:")).append("\n")
            append("• internet_connected: ${_state.value.isConnected}").append("\n")
            // Converts the epoch-millisecond timestamp into the device's current zone; a zero
            // value prints the epoch instant rather than a "not set" label.
            val lastCheckTime = Instant
                .fromEpochMilliseconds(_state.value.lastConnectivityCheck)
                .toLocalDateTime(TimeZone.currentSystemDefault())
                .format(LocalDateTime.Format {
                    // Hour, minute and second use the library's default zero padding, so 9 h 5 min
                    // 3 s prints as 09:05:03.
                    year()
                    char('-')
                    monthNumber()
                    char('-')
                    dayOfMonth()
                    char(' ')
                    hour()
                    char(':')
                    minute()
                    char(':')
                    second()
                })
            append("• last_connectivity_check: $lastCheckTime").append("\n\n")

            append(getLocalizedText("当前层状态:", "Current Layer Status:")).append("\n")
            append("• layer_status: ${UrlManager.getLayerStatusSummary()}").append("\n")
            append("• is_mixed_config: ${UrlManager.isMixedLayerConfiguration()}").append("\n")
            append("• overall_layer2_active: ${UrlManager.isLayer2Active()}").append("\n")
            append("• keycloak_layer2_active: ${UrlManager.isKeycloakLayer2Active()}").append("\n")
            append("• backend_layer2_active: ${UrlManager.isBackendLayer2Active()}").append("\n\n")

            // Custom URL details and the current URL state appear only when developer mode is
            // enabled.
            if (devModeEnabled) {
                append(getLocalizedText("开发模式自定义URL:", "Development Mode Custom URLs:")).append("\n")
                append("• custom_urls_active: $customUrlsActive").append("\n")
                if (customUrls != null) {
                    // Destructuring takes the backend URL first and the Keycloak URL second,
                    // matching the labels below.
                    val (customBackendUrl, customKeycloakUrl) = customUrls
                    append("• custom_backend_url: $customBackendUrl").append("\n")
                    append("• custom_keycloak_url: $customKeycloakUrl").append("\n")
                } else {
                    append("• custom_backend_url: ${getLocalizedText("未设置", "Not set")}").append(
                        "\n"
                    )
                    append("• custom_keycloak_url: ${getLocalizedText("未设置", "Not set")}").append(
                        "\n"
                    )
                }
                append("\n")
                append(getLocalizedText("当前URL状态:", "Current URL State:")).append("\n")
                // These come from the in-memory view model state, not from storage.
                append("• current_backend_url: ${_state.value.currentBackendUrl}").append("\n")
                append("• current_keycloak_url: ${_state.value.currentKeycloakUrl}").append("\n")
                append("• using_custom_urls: ${_state.value.isUsingCustomUrls}").append("\n")
                append("• current_layer: ${UrlManager.getCurrentLayer()}").append("\n")
            }
        }

        // The flag is cleared and the text published in a single copy, so observers never see the
        // finished report with loading still true.
        _state.value = _state.value.copy(
            isLoading = false,
            savedPreferences = preferencesText
        )

        // Logging runs after publishing, so an exception thrown here still reaches the catch block
        // and replaces the published report with the error text.
        Napier.i("[PREFERENCES] Regular preferences:")
        Napier.i("[PREFERENCES] Keycloak: $keycloakDomain")
        Napier.i("[PREFERENCES] Backend: $backendDomain")
        Napier.i("[PREFERENCES] Keycloak Layer 2 Active: $keycloakLayer2Active")
        Napier.i("[PREFERENCES] Backend Layer 2 Active: $backendLayer2Active")
        Napier.i("[PREFERENCES] Developer Mode: $devModeEnabled")
        Napier.i("[PREFERENCES] Internet Connected: ${_state.value.isConnected}")
        Napier.i("[PREFERENCES] Layer Status: ${UrlManager.getLayerStatusSummary()}")

        if (devModeEnabled) {
            Napier.i("[PREFERENCES] Custom URLs preferences:")
            Napier.i("[PREFERENCES] Custom URLs Active: $customUrlsActive")
            if (customUrls != null) {
                val (customBackendUrl, customKeycloakUrl) = customUrls
                Napier.i("[PREFERENCES] Custom Backend: $customBackendUrl")
                Napier.i("[PREFERENCES] Custom Keycloak: $customKeycloakUrl")
            } else {
                Napier.i("[PREFERENCES] No custom URLs saved")
            }
        }

        UrlManager.logCurrentState()

    } catch (e: Exception) {
        // Any failure, including a storage read, ends loading and shows the exception's message,
        // which may be null, in the localized error text.
        _state.value = _state.value.copy(
            isLoading = false,
            savedPreferences = getLocalizedText("加载偏好设置时出错: ${e.message}", "Error loading preferences: ${e.message}")
        )
    }
}
