package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

/**
 * Answer of POST /v1/traffic/record: usage so far and the quota (0 or null = no quota).
 */
@Serializable
data class TrafficUsageResponse(
    val currentUsage: Long? = null,
    val maxUsage: Long? = null,
    val message: String? = null
)
