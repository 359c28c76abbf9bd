/*
 * Serializable message record; no field has a default, so decoding fails whenever any field is
 * missing.
 */
package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

@Serializable
data class SendMessageResponse(
    val type: String,
    val data: String,
    val isUserMessage: Boolean,
    val createdAt: Long,
    val senderId: String
)
