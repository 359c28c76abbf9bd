/*
 * Holds, as one immutable value, the state for choosing and checking backend and Keycloak URLs:
 * developer mode, current versus custom URLs, resolved URL lists, layer selection, per-service
 * layer 2 results, connectivity checks and progress flags. Every field has a default, so a
 * no-argument instance is a complete starting state.
 */
package com.ixnebex.huozhongvpn.ViewModels

/**
 * As a data class, updates go through copy with named fields and leave the rest unchanged, and
 * equality compares every field. Absent optional texts are null, other texts start empty, and
 * isConnected starts true while the other flags start false.
 */
data class ChangeURLState(
    val isDeveloperModeEnabled: Boolean = false,
    val isUsingCustomUrls: Boolean = false,
    val currentBackendUrl: String = "",
    val currentKeycloakUrl: String = "",
    val resolvedBackendUrls: List<ResolvedUrlInfo> = emptyList(),
    val resolvedKeycloakUrls: List<ResolvedUrlInfo> = emptyList(),
    val isResolving: Boolean = false,
    val customBackendUrl: String = "",
    val customKeycloakUrl: String = "",
    val statusMessage: String = "",
    val currentLayer: Int = 0,
    val extractedMessage: String? = null,
    val isLayer2Active: Boolean = false,
    val isTestingLayer2: Boolean = false,
    val layer2TestMessage: String? = null,
    val imageUrl: String? = null,
    val savedPreferences: String? = null,
    val showingPreferences: Boolean = false,
    val isKeycloakLayer2: Boolean = false,
    val isBackendLayer2: Boolean = false,
    val layer2KeycloakMessage: String? = null,
    val layer2BackendMessage: String? = null,
    val isExtractingLayer2: Boolean = false,
    val keycloakImageUrl: String? = null,
    val backendImageUrl: String? = null,
    val showLayer2Messages: Boolean = false,
    val keycloakLayer2Working: Boolean = false,
    val backendLayer2Working: Boolean = false,
    val isConnected: Boolean = true,
    val connectivityCheckInProgress: Boolean = false,
    val lastConnectivityCheck: Long = 0L,
    val layerStatusSummary: String = "",
    val isMixedLayerConfig: Boolean = false,
    val isLoading: Boolean = false,
    val hasRunLayer2Detection: Boolean = false,
    val isLayer2DetectionDismissed: Boolean = false,
    val developerModeSequence: List<String> = emptyList()
)
