package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.Database.Cache.CachedAIChat
import com.ixnebex.huozhongvpn.Database.Cache.CachedAIMessage
import com.ixnebex.huozhongvpn.Network.AIChat
import com.ixnebex.huozhongvpn.Network.AIChatMessage
import kotlinx.serialization.json.Json

private const val MAX_IMAGE_CACHE_SIZE = 20

/**
 * 将缓存实体转换为网络模型
 */
private fun CachedAIChat.toAIChat(): AIChat {
    // The cached lastSyncedAt is not copied here, so it is lost when converting back to the
    // network model.
    return AIChat(
        chatId = chatId,
        userId = userId,
        chatTitle = chatTitle,
        createdAt = createdAt,
        updatedAt = updatedAt,
        isDeleted = isDeleted,
        jsonVersion = jsonVersion,
        membershipLevel = membershipLevel,
        deviceIp = deviceIp,
        deviceModel = deviceModel,
        deviceType = deviceType,
        appVersion = appVersion,
        osVersion = osVersion,
        deviceOS = deviceOS,
        username = username,
        email = email
    )
}

private const val TAG = "[AIViewModel]"

/**
 * 将CachedAIMessage缓存实体转换为AIChatMessage网络模型
 */
private fun CachedAIMessage.toAIChatMessage(): AIChatMessage {
    // 从JSON字符串反序列化images字段
    val imagesList = try {
        Json.decodeFromString<List<String>>(this.images)
    } catch (e: Exception) {
        emptyList()
    }

    return AIChatMessage(
        chatMessageId = this.chatMessageId,
        senderType = this.senderType,
        senderId = this.senderId,
        senderUsername = this.senderUsername,
        messageText = this.messageText,
        createdAt = this.createdAt,
        userReaction = this.userReaction,
        isFunctionCalled = this.isFunctionCalled,
        functionStatus = this.functionStatus,
        images = imagesList
    )
}

/**
 * 将网络模型转换为缓存实体
 */
private fun AIChat.toCached(timestamp: Long): CachedAIChat {
    // lastSyncedAt comes from the caller's timestamp, not from the network model.
    return CachedAIChat(
        chatId = chatId,
        userId = userId,
        chatTitle = chatTitle,
        createdAt = createdAt,
        updatedAt = updatedAt,
        isDeleted = isDeleted,
        jsonVersion = jsonVersion,
        membershipLevel = membershipLevel,
        deviceIp = deviceIp,
        deviceModel = deviceModel,
        deviceType = deviceType,
        appVersion = appVersion,
        osVersion = osVersion,
        deviceOS = deviceOS,
        username = username,
        email = email,
        lastSyncedAt = timestamp
    )
}

private const val MAX_MESSAGES_IN_MEMORY = 100 // 内存中最多保存100条消息
