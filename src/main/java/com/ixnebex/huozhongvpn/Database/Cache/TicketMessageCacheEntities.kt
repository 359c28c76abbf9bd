package com.ixnebex.huozhongvpn.Database.Cache

import com.ixnebex.huozhongvpn.Network.Message
import kotlinx.datetime.Clock

// 扩展函数：API实体转本地缓存实体（消息）
fun Message.toCachedMessage(ticketId: String): CachedTicketMessage {
    // UID格式：ticketId_内容哈希_时间戳
    val uniqueContent = buildString {
        // Identical messages give the same hash, so the timestamp suffix is what separates
        // repeated copies.
        append(createdAt)
        append("_")
        append(senderId)
        append("_")
        append(type)
        append("_")
        append(data)
        append("_")
        append(imageUrl ?: "")
    }.hashCode() // 获取一个哈希码

    // Epoch millis are scaled to nanoseconds, then the sub-millisecond part of the current second
    // is added. For example, 1500 ms and 123456789 ns give 1500000000 + 456789 = 1500456789.
    val nanoTime = Clock.System.now().toEpochMilliseconds() * 1000000 +
            Clock.System.now().nanosecondsOfSecond % 1000000

    val baseUid = "${ticketId}_${uniqueContent}_${nanoTime}" // 最终的UID
    return CachedTicketMessage(
        messageUid = baseUid,
        ticketId = ticketId,
        type = this.type,
        data = this.data,
        createdAt = this.createdAt,
        isUserMessage = this.isUserMessage,
        imageUrl = this.imageUrl,
        senderId = this.senderId,
        isSystemNotice = this.isSystemNotice
    )
}

// 扩展函数：API实体转本地缓存实体（分页）
fun com.ixnebex.huozhongvpn.Network.MessagePaginationInfo.toCachedPagination(ticketId: String): CachedTicketPagination {
    return CachedTicketPagination(
        ticketId = ticketId,
        currentPage = this.currentPage,
        totalPages = this.totalPages,
        totalElements = this.totalElements,
        hasNext = this.hasNext
    )
}

// 扩展函数：本地缓存实体转API实体（消息）
fun CachedTicketMessage.toMessage(): Message {
    // The ticketId and messageUid are dropped on the way back.
    return Message(
        type = this.type,
        data = this.data,
        createdAt = this.createdAt,
        isUserMessage = this.isUserMessage,
        imageUrl = this.imageUrl,
        senderId = this.senderId,
        isSystemNotice = this.isSystemNotice
    )
}

// 扩展函数：本地缓存实体转API实体（分页）
fun CachedTicketPagination.toMessagePaginationInfo(): com.ixnebex.huozhongvpn.Network.MessagePaginationInfo {
    // The last four fields are not taken from the cache and always get these fixed values.
    return com.ixnebex.huozhongvpn.Network.MessagePaginationInfo(
        currentPage = this.currentPage,
        totalPages = this.totalPages,
        totalElements = this.totalElements,
        hasNext = this.hasNext,
        false,
        false,
        false,
        0
    )
}
