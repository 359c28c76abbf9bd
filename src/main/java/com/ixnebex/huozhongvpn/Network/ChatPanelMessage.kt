/*
 * Holds one chat message (text, image strings, sender details, reaction, timestamp and
 * function-call status) as an immutable serializable record.
 */
package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding fails when any field is missing.
 */
@Serializable
data class ChatPanelMessage(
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
