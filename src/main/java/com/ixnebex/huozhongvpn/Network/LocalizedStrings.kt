package com.ixnebex.huozhongvpn.Network

/**
 * 本地化字符串常量
 */
internal data class LocalizedStrings(
    // 开发者模式相关
    val enableDevModeFirst: String,
    val switchingToDevUrls: String,
    val switchedToDevUrls: String,
    val devModeEnabled: String,
    val devModeDisabled: String,
    val devModeEnabledDefaultUrls: String,
    val bothServicesLayer2: String,
    val bothServicesLayer1: String,
    
    // 配置刷新相关
    val refreshingProxyConfig: String,
    val proxyRefreshSuccess: String,
    val proxyRefreshFailed: String,
    val testingLayer2Urls: String,
    val layer2TestSuccess: String,
    val customUrlsCleared: String,
    val resolvedDomains: String,
    val resolvingBackupDomains: String,
    val refreshing: String,
    val refreshCompleted: String,
    val refreshError: String,
    
    // URL测试结果
    val keycloakLayer2: String,
    val backendLayer2: String,
    val keycloakLayer1: String,
    val backendLayer1: String,
    val noLayer2UrlAvailable: String,
    val testLayer2First: String,
    val error: String,
    val working: String,
    
    // DNS解析结果
    val layer1Both: String,
    val layer2Both: String,
    val mixedKeycloakL2BackendL1: String,
    val mixedKeycloakL1BackendL2: String,
    val unknownConfig: String,
    
    // 域名解析
    val resolvingKeycloakLayer1: String,
    val resolvingBackendLayer1: String,
    
    // 自动模式相关
    val switchingToAutomatic: String,
    val switchedToAutomatic: String,
    val automaticModeFailed: String,
    
    // 开发者模式切换
    val switchingDevMode: String,
    
    // 自定义URL相关
    val usingCustomUrlsSkippingRefresh: String,
    
    // 偏好设置相关
    val clearedPreferences: String,
    val savedPreferences: String,
    val domainPreferences: String,
    val notSet: String,
    val systemSettings: String,
    val devModeCustomUrls: String,
    
    // 配置状态报告相关
    val currentRuntimeState: String,
    val appInitializationState: String,
    val currentLayerStatus: String,
    val layerSource: String,
    val layer1Dns: String,
    val layer2Steganography: String,
    val customUrlSource: String,
    val devModeSource: String,
    val unknown: String,
    val currentUrlState: String,
    val domains: String,
    val passedTests: String,
    val failedResolveDomains: String,
    val customUrlsActive: String,
    val backendUrlChanged: String,
    val keycloakUrlChanged: String,
    val enterValidBackendUrl: String,
    val enterValidKeycloakUrl: String
)
