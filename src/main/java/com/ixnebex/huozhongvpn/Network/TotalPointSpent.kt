/*
 * Serializable record carrying a total of spent points as a Long.
 */
package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

@Serializable
data class TotalPointSpent(
    val totalSpentPoints: Long
)
