package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

// ✨ 服务器信息数据类
@Serializable
data class ServerSelection(
    val protocol: String?,
    val serverId: String?,
    val ip: String?,
    val region: String?,
    val chineseRegion: String?,
    val serverRole: String?
)
