/*
 * A serializable record of one chat plus its user's account, membership and device details, built
 * from JSON by kotlinx.serialization.
 */
package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

/**
 * No property has a default value, so decoding throws when any key is missing.
 */
@Serializable
data class CreateAIChatResponse(
    val chatId: Int,
    val userId: String,
    val chatTitle: String,
    val createdAt: Long, // 使用 Long 类型存储时间戳
    val updatedAt: Long, // 使用 Long 类型存储时间戳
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
    val email: String
)
