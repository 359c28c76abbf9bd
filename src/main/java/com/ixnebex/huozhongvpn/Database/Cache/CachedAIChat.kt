/*
 * Room entity for one cached AI chat row, keyed by chatId, holding chat metadata, the owner's
 * account and device details, and a cacheTimestamp.
 */
package com.ixnebex.huozhongvpn.Database.Cache

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * chatId alone is the primary key, so a REPLACE insert with an existing chatId overwrites that
 * row.
 */
@Entity(tableName = "cached_ai_chats")
data class CachedAIChat(
    @PrimaryKey val chatId: Int,
    val userId: String,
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
    val cacheTimestamp: Long
)
