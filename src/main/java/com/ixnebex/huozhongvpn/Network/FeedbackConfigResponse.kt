/*
 * Carries feedback settings decoded by kotlinx.serialization, using the defaults for absent
 * fields.
 */
package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

/**
 * Only enabled has no default, so decoding fails if it is missing.
 */
@Serializable
data class FeedbackConfigResponse(
    val enabled: Boolean,
    val cooldownHours: Int = 48,
    val trafficThresholdMB: Int = 100,
    val sessionDurationMinutes: Int = 20,
    val lastFeedbackTime: Long = 0
)
