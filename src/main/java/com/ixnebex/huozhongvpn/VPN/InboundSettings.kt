package com.ixnebex.huozhongvpn.VPN

import kotlinx.serialization.Serializable

// 入站配置
@Serializable
data class InboundSettings(
    val auth: String? = "noauth", // 认证方式
    val udp: Boolean? = true, // 是否允许 UDP
    val allowTransparent: Boolean? = false,// 是否允许透明代理
    val network: String? = null, // 网络协议
    val port: Int? = null, // 端口号
    val address: String? = null, // 目标地址
    val followRedirect: Boolean? = null // 是否跟随重定向
)
