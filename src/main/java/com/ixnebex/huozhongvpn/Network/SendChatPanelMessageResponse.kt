/*
 * Holds one chat message record with its text, images, sender details, reaction, creation time and
 * function-call status.
 */
package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

/**
 * No field has a default value, so kotlinx.serialization fails decoding when any of them is
 * missing from the input.
 */
@Serializable
data class SendChatPanelMessageResponse(
    val messageText: String,
    val images: List<String>,
    val senderType: String,
    val userReaction: String,
    val ticketMessageId: Int,
    val senderId: String,
    val createdAt: Long,
    val senderUsername: String,
    val isFunctionCalled: Boolean,
    val functionStatus: String
)
