package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

/**
 * 代理信息数据类
 */
@Serializable
data class ProxyInfo(
    /** keycloak 代理层级 */
    val keycloakLayer: String,
    /** keycloak 主域名 */
    val keycloakDomain: String,
    /** backend 代理层级 */
    val backendLayer: String,
    /** backend 主域名 */
    val backendDomain: String,
    /** 设备ID */
    val deviceId: String = ""
)
