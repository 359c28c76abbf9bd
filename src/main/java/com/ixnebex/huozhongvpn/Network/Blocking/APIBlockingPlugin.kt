package com.ixnebex.huozhongvpn.Network.Blocking

import com.ixnebex.huozhongvpn.Core.AppInitializationState
import io.github.aakira.napier.Napier
import io.ktor.client.plugins.api.ClientPlugin
import io.ktor.client.plugins.api.createClientPlugin
import io.ktor.client.statement.request
import io.ktor.http.HttpStatusCode
import io.ktor.http.isSuccess
import kotlinx.coroutines.flow.first

/**
 * A 403 from /api/header-test blocks all later requests, and any 2xx from it lifts the block.
 */
val ApiBlockingPlugin: ClientPlugin<Unit> = createClientPlugin("ApiBlockingPlugin") {
    // Requests pass through until the URLs are ready and the plugin is initialized. After that,
    // each request suspends until the initial check is marked complete.
    onRequest { request, _ ->
        val url = request.url.toString()

        // ✅ FIRST: Check if URLs are even ready
        val urlsReady = AppInitializationState.isUrlsReady.value
        if (!urlsReady) {
            // URLs not ready - plugin is pass-through, allow everything
            Napier.d("🟡 URLs not ready - plugin inactive, allowing all requests: $url", tag = "API_BLOCKING")
            return@onRequest  // Exit early, don't proceed with rest of logic
        }

        // Allow header-test through so plugin can detect the blocking state
        if (url.contains("/api/header-test")) {
            return@onRequest
        }

        // Check if plugin is initialized
        if (!ApiBlockingPluginState.isInitialized.value) {
            Napier.d("🟡 Plugin not yet initialized - allowing: $url", tag = "API_BLOCKING")
            return@onRequest
        }

        // Wait for initial blocking check to complete
        ApiBlockingPluginState.isInitialCheckComplete.first { it }

        // Check blocking state - only reached if URLs are ready and plugin is initialized
        if (ApiBlockingState.isBlocked()) {
            Napier.w("❌ BLOCKING request to: $url (User/IP restricted)", tag = "API_BLOCKING")
            // Thrown from onRequest, so the request is not sent and the caller receives this
            // exception.
            throw APIBlockingException(
                "API calls are blocked due to region/IP restrictions. " +
                        "Please check your connection or contact support."
            )
        }
    }

    onResponse { response ->
        val url = response.request.url.toString()

        if (url.contains("/api/header-test")) {
            // Only update state if plugin is initialized
            if (!ApiBlockingPluginState.isInitialized.value) {
                Napier.d("🟡 Ignoring header-test response - plugin not initialized", tag = "API_BLOCKING")
                return@onResponse
            }

            when (response.status) {
                HttpStatusCode.Forbidden -> {
                    Napier.e("⛔ Received 403 from /api/header-test - BLOCKING all API calls", tag = "API_BLOCKING")
                    ApiBlockingState.block()
                }
                else -> {
                    // Only 2xx unblocks; statuses such as 401 or 500 leave the current state
                    // unchanged.
                    if (response.status.isSuccess()) {
                        Napier.i("✅ Header test passed (${response.status.value}) - API calls are ALLOWED", tag = "API_BLOCKING")
                        ApiBlockingState.unblock()
                    } else {
                        Napier.w("⚠️ Header test returned ${response.status.value} - not changing blocking state", tag = "API_BLOCKING")
                    }
                }
            }
        }
    }
}
