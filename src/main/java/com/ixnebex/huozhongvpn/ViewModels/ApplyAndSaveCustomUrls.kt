/*
 * Pushes a user-supplied backend and Keycloak URL pair into UrlManager and switches it to them. It
 * then refreshes the view model's URL and layer fields, flags custom URLs in the UI state and
 * persists them.
 */
package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.Core.UrlManager
import io.github.aakira.napier.Napier

suspend fun ChangeURLViewModel.applyAndSaveCustomUrls(backendUrl: String, keycloakUrl: String) {
            UrlManager.setUrlsManually(backendUrl, keycloakUrl)
            UrlManager.activateCustomUrls()
            UrlManager.setLayerInfo(999, "Development Mode - Custom URLs")
            updateCurrentUrls()
            updateLayerStatus()

            _state.value = _state.value.copy(
                isUsingCustomUrls = true,
                statusMessage = getLocalizedText("自定义URL已应用", "Custom URLs applied")
            )

            // Saving comes last, so a throw from any earlier step leaves nothing persisted.
            saveCurrentCustomUrls()
            Napier.i("[CustomUrls] Applied and saved custom URLs - Backend: $backendUrl, Keycloak: $keycloakUrl")
            UrlManager.logCurrentState()
    }
