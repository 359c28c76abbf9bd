/*
 * Returns the given Keycloak message only if the resolver's proxy test against the OpenID
 * discovery path passes; a null message or a failed test gives null.
 */
package com.ixnebex.huozhongvpn.Core

import io.github.aakira.napier.Napier

// Extract and test Layer 2 - Keycloak
internal suspend fun AppInitializer.extractAndTestLayer2KeycloakDeferred(keycloakMessage: String?): String? {
    if (keycloakMessage == null) return null

    val success = dnsResolver.testKeycloakProxy(
        keycloakMessage,
        "/realms/vpn_application/.well-known/openid-configuration"
    )

    return if (success) keycloakMessage else {
        Napier.w("Keycloak test failed", tag = "[L2]")
        null
    }
}
