package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

// 聊天消息数据包装类
@Serializable
data class ChatPanelMessagesResponse(
    val messages: List<ChatPanelMessage>,
    val nextCursor: String,
    val hasMore: Boolean
)
