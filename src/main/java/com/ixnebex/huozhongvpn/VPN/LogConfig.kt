package com.ixnebex.huozhongvpn.VPN

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so JSON missing any key still decodes.
 */
@Serializable
data class LogConfig(
    val access: String = "", // 访问日志文件路径
    val error: String = "",   // 错误日志文件路径
    val loglevel: String = "warning", // 日志级别
    val dnsLog: Boolean = false // 是否记录 DNS 日志
)
