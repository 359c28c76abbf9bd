/*
 * Holds one chat record with its owner, timestamps, deletion flag, and the client's device and
 * account details.
 */
package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

/**
 * The generated serializer needs all sixteen fields when decoding, since none has a default.
 */
@Serializable
data class AIChat(
    val chatId: Int,
    val userId: String,          // 用户ID
    val chatTitle: String,
    val createdAt: Long,
    val updatedAt: Long,
    val isDeleted: Boolean,
    val jsonVersion: String,
    val membershipLevel: String,
    val deviceIp: String,
    val deviceModel: String,
    val deviceType: String,
    val appVersion: String,
    val osVersion: String,
    val deviceOS: String,
    val username: String,
    val email: String,
)
