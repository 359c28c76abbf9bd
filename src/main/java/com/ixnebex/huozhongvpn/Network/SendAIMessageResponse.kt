/*
 * Describes one chat message as a kotlinx.serialization data class; since no property has a
 * default, decoding fails when any field is missing.
 */
package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

@Serializable
data class SendAIMessageResponse(
    val chatMessageId:Int,
    val senderType: String,
    val senderId: String,
    val senderUsername: String,
    val messageText:String,
    val createdAt: Long,
    val userReaction: String,
    val isFunctionCalled: Boolean,
    val functionStatus: String,
    val images: List<String>
)
