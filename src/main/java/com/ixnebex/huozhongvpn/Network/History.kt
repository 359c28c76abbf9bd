/*
 * Serializable record of one protocol session, with its start and end dates and times kept as
 * strings.
 */
package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

@Serializable
data class History(
    val id: String,
    val protocol: String,
    val startDate: String,
    val endDate: String,
    val startTime: String,
    val endTime: String
)
