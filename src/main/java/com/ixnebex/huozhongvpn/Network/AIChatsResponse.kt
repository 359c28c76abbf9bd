/*
 * Serializable page of chats, paired with a cursor string and a more-pages flag.
 */
package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

@Serializable
data class AIChatsResponse(
    val chats: List<AIChat>,
    val nextCursor: String,
    val hasMore: Boolean
)
