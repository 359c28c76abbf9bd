package com.ixnebex.huozhongvpn.Database.Cache

import com.ixnebex.huozhongvpn.Network.ChatPanelMessage
import com.ixnebex.huozhongvpn.Network.Message
import com.ixnebex.huozhongvpn.Network.MessagesResponse
import com.ixnebex.huozhongvpn.Network.SendChatPanelMessageResponse
import com.ixnebex.huozhongvpn.ViewModels.toChatPanelMessage
import kotlinx.datetime.Clock
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

// 扩展函数：API实体转本地缓存实体（消息）
fun Message.toCachedMessage(ticketId: String): CachedChatPanelMessage {
    // The server's ticketMessageId is the row key, so caching the same message again replaces its
    // row instead of adding a copy. The message carries no function status; "NONE" is stored.
    return CachedChatPanelMessage(
        ticketMessageId = this.ticketMessageId.toInt(),
        ticketId = ticketId.toInt(),
        senderType = this.senderType,
        senderId = this.senderId,
        senderUsername = this.senderUsername,
        messageText = this.messageText,
        createdAt = this.createdAt,
        userReaction = this.userReaction,
        isFunctionCalled = this.isFunctionCalled,
        functionStatus = "NONE",
        // Image uuids are stored as a JSON string array, as the chat panel stores them.
        images = Json.encodeToString(ListSerializer(String.serializer()), this.images.orEmpty()),
        cacheTimestamp = Clock.System.now().toEpochMilliseconds()
    )
}

// 扩展函数：API实体转本地缓存实体（分页）
fun MessagesResponse.toCachedPagination(ticketId: String): CachedChatPanelMessagePagination {
    return CachedChatPanelMessagePagination(
        ticketId = ticketId.toInt(),
        nextCursor = this.nextCursor,
        hasMore = this.hasMore,
        lastUpdated = Clock.System.now().toEpochMilliseconds()
    )
}

// 扩展函数：本地缓存实体转API实体（消息）
fun CachedChatPanelMessage.toMessage(): Message = toChatPanelMessage().toMessage()

// 扩展函数：工单聊天接口的消息转API实体（消息）
fun ChatPanelMessage.toMessage(): Message = Message(
    messageText = messageText,
    images = images,
    senderType = senderType,
    userReaction = userReaction,
    ticketMessageId = ticketMessageId.toLong(),
    senderId = senderId,
    createdAt = createdAt,
    senderUsername = senderUsername,
    isFunctionCalled = isFunctionCalled
)

// 扩展函数：发送消息的响应转API实体（消息）
fun SendChatPanelMessageResponse.toMessage(): Message = Message(
    messageText = messageText,
    images = images,
    senderType = senderType,
    userReaction = userReaction,
    ticketMessageId = ticketMessageId.toLong(),
    senderId = senderId,
    createdAt = createdAt,
    senderUsername = senderUsername,
    isFunctionCalled = isFunctionCalled
)

// 扩展函数：本地缓存实体转API实体（分页）
fun CachedChatPanelMessagePagination.toMessagePaginationInfo(cachedMessageCount: Int): com.ixnebex.huozhongvpn.Network.MessagePaginationInfo {
    // The server pages by cursor, so page numbers are counted from the cached messages: 120 cached
    // messages are pages 0..2 of 50, and one more page is offered while the server has more.
    val loadedPages = (cachedMessageCount + TicketMessageCacheManager.MESSAGES_PAGE_SIZE - 1) /
        TicketMessageCacheManager.MESSAGES_PAGE_SIZE
    // The last four fields are not taken from the cache and always get these fixed values.
    return com.ixnebex.huozhongvpn.Network.MessagePaginationInfo(
        currentPage = maxOf(loadedPages - 1, 0),
        totalPages = loadedPages + if (this.hasMore) 1 else 0,
        totalElements = cachedMessageCount,
        hasNext = this.hasMore,
        false,
        false,
        false,
        0
    )
}
