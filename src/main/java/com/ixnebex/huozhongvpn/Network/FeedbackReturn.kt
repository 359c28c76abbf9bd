/*
 * Holds one serializable feedback entry: rating, text, user, app and device details.
 */
package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

/**
 * Properties lack defaults and are non-null, so decoding fails if any key is absent or null.
 */
@Serializable
data class FeedbackReturn(
    val userFeedbackId: String,
    val userId: String,
    val createdTime: Long,
    val sourceFlow: String,
    val starRating: Int,
    val feedback: String,
    val appVersion: String,
    val deviceId: String,
    val deviceModel: String,
    val deviceType: String,
    val deviceDetails: String,
    val username: String,

)
