/*
 * Serializable record of one user's current point balance and creation time.
 */
package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

@Serializable
data class Credit(
    val pointId: Long,
    val userId: String,
    val username: String,
    val currentBalance: Long,
    val createdAt: Long
)
