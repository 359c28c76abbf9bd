/*
 * Returns the given backend message only if the resolver's proxy test on it passes; a null message
 * or a failed test gives null, and the failure is logged.
 */
package com.ixnebex.huozhongvpn.Core

import io.github.aakira.napier.Napier

// Extract and test Layer 2 - Backend
internal suspend fun AppInitializer.extractAndTestLayer2BackendDeferred(backendMessage: String?): String? {
    if (backendMessage == null) return null

    val success = dnsResolver.testBackendProxy(
        backendMessage,
        "/api/header-test"
    )

    return if (success) backendMessage else {
        Napier.w("Backend test failed", tag = "[L2]")
        null
    }
}
