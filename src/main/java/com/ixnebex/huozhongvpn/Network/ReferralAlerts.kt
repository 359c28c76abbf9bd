/*
 * Holds one serializable alert record: its id, user id, type and creation time.
 */
package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

@Serializable
data class ReferralAlerts(
    val alertId: Long,
    val alertUserId: String,
    val alertType: String,
    val createdAt: Long
)
