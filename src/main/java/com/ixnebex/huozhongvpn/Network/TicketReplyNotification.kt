/*
 * Serializable ticket-reply record; a missing timestamp defaults to the current time when the
 * object is created.
 */
package com.ixnebex.huozhongvpn.Network

import kotlin.time.Clock
import kotlin.time.ExperimentalTime
import kotlin.time.Instant
import kotlinx.serialization.Serializable

/**
 * Opt-in required for the experimental kotlin.time Clock and Instant.
 */
@OptIn(ExperimentalTime::class)
@Serializable
data class TicketReplyNotification(
    val id: String,
    val ticketId: Long,
    val ticketTitle: String,
    val replyStatus: String,
    val timestamp: Instant = Clock.System.now()
)
