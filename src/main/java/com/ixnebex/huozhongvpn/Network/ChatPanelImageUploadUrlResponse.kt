package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

// 上传 URL 响应
@Serializable
data class ChatPanelImageUploadUrlResponse(
    val uploadUrl: String,
    val imageUUID: String
)
