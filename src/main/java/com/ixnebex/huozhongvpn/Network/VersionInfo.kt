package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

/**
 * 服务器返回的完整 JSON 结构
 */
@Serializable
data class VersionInfo(
    val latestVersion: String,
    val minSupportedVersion: String
)
