/*
 * Serializable page of messages, with a cursor and a flag for requesting further pages.
 */
package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

@Serializable
data class MessagesResponse(
    val messages: List<Message>,
    val nextCursor: String,
    val hasMore: Boolean
)
