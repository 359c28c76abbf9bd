/*
 * Serializable body holding one reaction string, the same form as Message.userReaction.
 */
package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

@Serializable
data class MessageReactionRequest(
    val userReaction: String
)
