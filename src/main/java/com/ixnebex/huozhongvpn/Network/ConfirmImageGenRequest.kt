/*
 * Serializable request body that carries a single message identifier.
 */
package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

@Serializable
data class ConfirmImageGenRequest(val messageId: String)
