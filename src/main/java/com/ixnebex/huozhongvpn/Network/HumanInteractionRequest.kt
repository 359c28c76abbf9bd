/*
 * Serializable request body that carries a single reply status string.
 */
package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

@Serializable
data class HumanInteractionRequest(
    val replyStatus: String
)
