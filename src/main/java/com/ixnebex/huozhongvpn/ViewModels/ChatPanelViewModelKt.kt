/*
 * Rebuilds a network chat message from its cached form: the images field is stored as a JSON
 * string array and is decoded back into a list, and the other fields are copied across in
 * constructor order. It also defines message and image count limits.
 */
@file:JvmName("ChatPanelViewModelKt")

package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.Database.Cache.CachedChatPanelMessage
import com.ixnebex.huozhongvpn.Network.ChatPanelMessage
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

// Helper extension function
internal fun CachedChatPanelMessage.toChatPanelMessage(): ChatPanelMessage {
    return ChatPanelMessage(
        this.messageText,
        try {
            // For example, the images value ["a.png","b.png"] yields a two-element list.
            Json.decodeFromString(ListSerializer(String.serializer()), this.images)
        } catch (e: Exception) {
            // Any decode failure, such as malformed JSON, leaves the message with no images
            // instead of throwing.
            emptyList()
        },
        this.senderType,
        this.userReaction,
        this.ticketMessageId,
        this.senderId,
        this.createdAt,
        this.senderUsername,
        this.isFunctionCalled,
        this.functionStatus
    )
}

private const val MAX_MESSAGES_IN_MEMORY = 100

private const val MAX_IMAGE_CACHE_SIZE = 20

const val NEW_MESSAGES_BUFFER = 100
