/*
 * Serializable polling interval in milliseconds, held as a String rather than a number.
 */
package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

@Serializable
data class TicketPollingInterval(
    val pollingIntervalInMs: String
)
