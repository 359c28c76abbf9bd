/*
 * Serializable record bundling a star rating and feedback text with source flow, app version and
 * device details.
 */
package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

@Serializable
data class Feedback(
    val sourceFlow: String,
    val starRating: Int,
    val feedback: String,
    val appVersion: String,
    val deviceId: String,
    val deviceModel: String,
    val deviceDetails: String,
)
