/*
 * Immutable record of ticket, user and device fields, for which kotlinx.serialization generates
 * the encoder and decoder.
 */
package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

/**
 * Every property is non-null and has no default, so decoding throws when any of the seventeen keys
 * is missing or null.
 */
@Serializable
data class CreateTicketResponse(
    val ticketId: Long,
    val userId: String,
    val ticketTitle: String,
    val replyStatus: String,
    val createdAt: Long,
    val updatedAt: Long,
    val jsonVersion: String,
    val membershipLevel: String,
    val deviceIp: String,
    val deviceModel: String,
    val deviceType: String,
    val appVersion: String,
    val osVersion: String,
    val deviceOS: String,
    val username: String,
    val email: String,
    val createdBy: String
)
