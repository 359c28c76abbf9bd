/*
 * Serializable record of a user's data usage as a Long; dbID defaults to 0 when omitted.
 */
package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

@Serializable
data class DataUsage(
    val dbID: Int = 0,
    val userId: String,
    val dataUsed: Long
)
