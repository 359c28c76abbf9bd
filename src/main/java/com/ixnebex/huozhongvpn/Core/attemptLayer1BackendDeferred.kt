package com.ixnebex.huozhongvpn.Core

// Attempt Layer 1 - Backend
internal suspend fun AppInitializer.attemptLayer1BackendDeferred(backendDomains: List<String>) =
    dnsResolver.resolveBackupDomainsForBackend(
        backendDomains,
        "/api/header-test"
    )
