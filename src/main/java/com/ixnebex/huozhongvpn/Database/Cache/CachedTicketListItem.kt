package com.ixnebex.huozhongvpn.Database.Cache

/**
 * Ticket list entry together with the time it was cached
 */
data class CachedTicketListItem(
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
    val createdBy: String,
    val cacheTimestamp: Long
)
