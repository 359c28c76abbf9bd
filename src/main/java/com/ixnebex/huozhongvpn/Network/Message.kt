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
) {
    /**
     * The older work-order chat (TicketViewModel, ChatRoomComponents) reads a message as one item:
     * "IMAGE" with the first image's uuid as data, else "TEXT" with the text. Not serialized.
     */
    val type: String get() = if (images.isNullOrEmpty()) "TEXT" else "IMAGE"
    val data: String get() = images?.firstOrNull() ?: messageText
}
