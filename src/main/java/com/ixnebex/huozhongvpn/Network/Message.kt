package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

/**
 * Fields with defaults may be absent when decoding; all others are required.
 */
@Serializable
data class Message(
    val messageText: String,
    val images: List<String>? = null,
    val senderType: String,
    val userReaction: String = "NONE",
    val ticketMessageId: Long,
    val senderId: String,
    val createdAt: Long,
    val senderUsername: String,
    val isFunctionCalled: Boolean = false
)
