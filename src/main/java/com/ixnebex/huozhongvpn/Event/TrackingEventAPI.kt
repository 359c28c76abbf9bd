package com.ixnebex.huozhongvpn.Event

import kotlinx.serialization.Serializable

/**
 * A missing "metadata" field decodes as an empty map.
 */
@Serializable
data class TrackingEventAPI(
    val sessionId: String,
    val deviceOS: String,
    val appVersion: String,
    val eventName: String,
    val eventType: EventType,
    val eventTime: Long,
    val currentPage: String,
    val metadata: Map<String, String> = emptyMap(),
)
