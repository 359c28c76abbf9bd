/*
 * Serializable request body holding message text, image strings and a function-call flag.
 */
package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

/**
 * Missing images or isFunctionCalled fields decode to their defaults.
 */
@Serializable
data class SendAIMessageRequest(
    val messageText: String,
    val images: List<String> = emptyList(),
    val isFunctionCalled: Boolean = false
)
