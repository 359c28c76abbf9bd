/*
 * Holds optional proxy URLs for Keycloak and the backend, with per-side flags for layer2 use and
 * the source each came from, which default to false and UNKNOWN.
 */
package com.ixnebex.huozhongvpn.Network

/**
 * 代理配置数据类
 * 存储代理域名信息，以及实际来源标识
 */
data class ProxyConfig(
    /** Keycloak代理URL */
    val keycloakProxy: String?,
    /** 后端代理URL */
    val backendProxy: String?,
    /** keycloak是否使用了layer2 */
    val keycloakIsLayer2: Boolean = false,
    /** backend是否使用了layer2 */
    val backendIsLayer2: Boolean = false,
    /** keycloak实际来源 */
    val keycloakActualSource: LayerSource = LayerSource.UNKNOWN,
    /** backend实际来源 */
    val backendActualSource: LayerSource = LayerSource.UNKNOWN
) {
    /** 检查是否有任何代理配置可用 */
    fun hasAnyProxy(): Boolean {
        // Returns true when at least one URL is non-null, so one configured side is enough.
        return keycloakProxy != null || backendProxy != null
    }
}
