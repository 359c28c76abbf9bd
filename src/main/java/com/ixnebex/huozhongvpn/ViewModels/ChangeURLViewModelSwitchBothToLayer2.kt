/*
 * Switches Keycloak and the backend to Layer 2 together. It follows the same sequence as the
 * single-service switches, but it sets both flags in one call and also records layer 2 in
 * UrlManager with a text naming both URLs. Nothing here checks reachability, so callers must have
 * tested both URLs.
 */
package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.Core.UrlManager
import io.github.aakira.napier.Napier

/**
 * 将Keycloak和Backend都切换到Layer 2（只有在都确认可用后才应该调用此函数）
 * @param backendMessage 要设置的Layer 2 Backend URL
 * @param keycloakMessage 要设置的Layer 2 Keycloak URL
 */
suspend fun ChangeURLViewModel.switchBothToLayer2(backendMessage: String, keycloakMessage: String) {
    // 1. 手动设置URLs
    UrlManager.setUrlsManually(backendMessage, keycloakMessage)

    // 2. 同时设置两个服务的Layer 2标记为激活状态
    UrlManager.setBothServicesLayer2Active(true)

    // 3. 更新当前URL状态
    updateCurrentUrls()

    // 4. 更新当前层级状态
    updateLayerStatus()

    // 5. 通知AppInitializer切换到Layer 2
    appInitializer.activateKeycloakLayer2()
    // Both activations run only after the new URLs and Layer 2 flags are stored in UrlManager and
    // the view model state has been refreshed.
    appInitializer.activateBackendLayer2()

    // 6. 设置层级信息
    UrlManager.setLayerInfo(2, "Keycloak: $keycloakMessage, Backend: $backendMessage")

    // 7. 更新状态显示
    _state.value = _state.value.copy(statusMessage =
        getLocalizedText(
            "两个服务都已切换到第二层（已测试并可用）",
            "Both services switched to Layer 2 (tested and working)"
        )
    )

    Napier.i("[LAYER2] Both services switched to Layer 2")
    Napier.i("[LAYER2] Keycloak: $keycloakMessage")
    Napier.i("[LAYER2] Backend: $backendMessage")
    // This comes after the layer info is set, so the dump includes it.
    UrlManager.logCurrentState()
}
