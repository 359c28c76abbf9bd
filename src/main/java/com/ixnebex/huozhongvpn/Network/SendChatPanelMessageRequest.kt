/*
 * Serializable request body with chat message text, optional image strings and a function-call
 * flag.
 */
package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

/**
 * Defaults let callers pass only messageText; both default to empty or false.
 */
@Serializable
data class SendChatPanelMessageRequest(
    val messageText: String,
    val images: List<String> = emptyList(),
    val isFunctionCalled: Boolean = false
)
