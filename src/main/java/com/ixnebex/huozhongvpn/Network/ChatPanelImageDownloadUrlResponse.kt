package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

// 下载 URL 响应
@Serializable
data class ChatPanelImageDownloadUrlResponse(
    val downloadUrl: String
)
