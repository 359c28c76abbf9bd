package com.ixnebex.huozhongvpn.Core

// Attempt Layer 1 - Keycloak
internal suspend fun AppInitializer.attemptLayer1KeycloakDeferred(keycloakDomains: List<String>) =
    dnsResolver.resolveBackupDomainsForKeycloak(
        keycloakDomains,
        "/realms/vpn_application/.well-known/openid-configuration"
    )
