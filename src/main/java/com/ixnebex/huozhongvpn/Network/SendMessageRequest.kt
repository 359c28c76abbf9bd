/*
 * Serializable message payload of text, image strings and a flag; every field has a default, so
 * decoding accepts JSON that leaves any key out.
 */
package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

@Serializable
data class SendMessageRequest(
    val messageText: String = "",
    val images: List<String> = emptyList(),
    val isFunctionCalled: Boolean = false
)
