/*
 * Serializable page of chat messages, paired with a cursor string and a more-pages flag.
 */
package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

@Serializable
data class AIChatMessagesResponse(
    val messages: List<AIChatMessage>,
    val nextCursor: String,
    val hasMore: Boolean
)
