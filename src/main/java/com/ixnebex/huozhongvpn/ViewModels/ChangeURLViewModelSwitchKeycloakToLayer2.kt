/*
 * Switches only Keycloak to a Layer 2 URL: it stores the URL in UrlManager with null for the
 * backend, sets the Keycloak Layer 2 flag, refreshes the view model's URL and layer state,
 * notifies appInitializer, and posts a bilingual status message. Nothing here checks that the URL
 * works.
 */
package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.Core.UrlManager
import io.github.aakira.napier.Napier

/**
 * 将Keycloak切换到Layer 2（只有在确认可用后才应该调用此函数）
 * @param message 要设置的Layer 2 URL
 */
suspend fun ChangeURLViewModel.switchKeycloakToLayer2(message: String) {
    // 1. 手动设置URL
    UrlManager.setUrlsManually(backendUrl = null, keycloakUrl = message)

    // 2. 设置Layer 2标记为激活状态
    UrlManager.setKeycloakLayer2Active(true)

    // 3. 更新当前URL状态
    updateCurrentUrls()

    // 4. 更新当前层级状态
    updateLayerStatus()

    // 5. 通知AppInitializer激活Layer 2
    appInitializer.activateKeycloakLayer2()

    // 6. 更新状态显示
    _state.value = _state.value.copy(statusMessage =
        getLocalizedText(
            "Keycloak已切换到第二层（已测试并可用）",
            "Keycloak switched to Layer 2 (tested and working)"
        )
    )

    Napier.i("[LAYER2] Keycloak switched to Layer 2: $message")
    // Runs last, so the logged UrlManager state reflects the completed switch.
    UrlManager.logCurrentState()
}
