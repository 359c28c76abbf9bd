/*
 * Holds one analytics event as a serializable record: the common fields are required, and the
 * navigation, stay-duration and flow fields are nullable with null defaults, so each event fills
 * only its own group.
 */
package com.ixnebex.huozhongvpn.Event

import kotlinx.serialization.Serializable

/**
 * The timestamp default is read once, when the instance is constructed.
 */
@Serializable
data class TrackingEvent(
    val eventName: String,
    val eventType: EventType,
    val currentPage: String,
    val timestamp: Long = System.currentTimeMillis(), // Unix Timestamp in ms
    val sessionId: String,
    val deviceOS: String,
    val appVersion: String,

    // UI Specific Fields
    val buttonType: ButtonType? = null,
    val value: String? = null,

    // Navigation Fields
    val targetPage: String? = null,
    val targetTab: String? = null,

    // Stay Duration Fields
    val stayDurationMs: Long? = null,
    val hasScrolled: Boolean? = null,
    val scrollPercentage: Int? = null,

    // User Flow Fields
    val flowName: String? = null,
    val flowStatus: FlowStatus? = null,
    val flowDurationMs: Long? = null,
    val flowPath: List<String>? = null,
    val flowAction:List<String>? =null,
)
