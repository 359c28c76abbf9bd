/*
 * Serializable payload confirming a device's update to a version, linked to kafkaEventId.
 */
package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

@Serializable
data class UpdateConfirmationRequest(
    val kafkaEventId: String,
    val updatedToVersion: String,
    val deviceId: String,
    val platform: String,
    val downloadMethod: String // 明确标识更新方式
)
