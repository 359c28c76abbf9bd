/*
 * Holds one immutable snapshot of the URL management screen: the active and custom backend and
 * Keycloak URLs, the resolved URL lists, progress flags for resolving and layer 2 extraction,
 * connectivity, and the layer source of each service. As a data class, a field is changed by
 * building a new instance with copy().
 */
package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.Network.LayerSource

/**
 * Every field has a default, so URLManagerState() is a usable starting state. All flags start
 * false except isConnected, which starts true. Strings start empty, lists empty, optional messages
 * null, lastConnectivityCheck 0L, and both layer sources UNKNOWN.
 */
data class URLManagerState(
	val isDeveloperModeEnabled: Boolean = false,
	val isUsingCustomUrls: Boolean = false,
	val currentBackendUrl: String = "",
	val currentKeycloakUrl: String = "",
	val resolvedBackendUrls: List<ResolvedUrlInfo> = emptyList(),
	val resolvedKeycloakUrls: List<ResolvedUrlInfo> = emptyList(),
	val isResolving: Boolean = false,
	val isRefreshingScreen: Boolean = false,
	val customBackendUrl: String = "",
	val customKeycloakUrl: String = "",
	val statusMessage: String = "",
	val currentLayer: Int = 0,
	val extractedMessage: String? = null,
	val isTestingLayer2: Boolean = false,
	val layer2TestMessage: String? = null,
	val imageUrl: String? = null,
	val savedPreferences: String? = null,
	val showingPreferences: Boolean = false,

	// Layer 2 状态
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

	// 网络状态监控
	val isConnected: Boolean = true,

	// 连通性检测进度状态
	val connectivityCheckInProgress: Boolean = false,
	val lastConnectivityCheck: Long = 0L,

	// 简化的状态显示
	val layerStatusSummary: String = "",
	val isMixedLayerConfig: Boolean = false,
	val keycloakLayerSource: LayerSource = LayerSource.UNKNOWN,
	val backendLayerSource: LayerSource = LayerSource.UNKNOWN
)
