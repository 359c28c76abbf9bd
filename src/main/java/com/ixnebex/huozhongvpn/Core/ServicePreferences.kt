/*
 * Holds one Layer 2 preference flag each for Keycloak and the backend, derives whether either is
 * set, and logs both choices during initialization.
 */
package com.ixnebex.huozhongvpn.Core

import io.github.aakira.napier.Napier

data class ServicePreferences(
    val keycloakPrefersLayer2: Boolean,
    val backendPrefersLayer2: Boolean
) {
    /**
     * True when at least one of the two flags is set.
     */
    val anyPreferLayer2: Boolean
        get() = keycloakPrefersLayer2 || backendPrefersLayer2
    
    fun logPreferences() {
        Napier.i("[INITIALIZATION] Service preferences:")
        Napier.i("[INITIALIZATION] Keycloak: ${if (keycloakPrefersLayer2) "Layer 2" else "Layer 1"}")
        Napier.i("[INITIALIZATION] Backend: ${if (backendPrefersLayer2) "Layer 2" else "Layer 1"}")
    }
}
