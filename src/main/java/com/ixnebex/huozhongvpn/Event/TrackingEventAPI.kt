package com.ixnebex.huozhongvpn.Event

import kotlinx.serialization.Serializable

/**
 * A missing "properties" field decodes as an empty map.
 */
@Serializable
data class TrackingEventAPI(
    val sessionId: String,
    val deviceOS: String,
    val appVersion: String,
    val eventName: String,
    val eventType: EventType,
    val timestamp: Long,
    val currentPage: String,
    val properties: Map<String, String> = emptyMap(),
)
