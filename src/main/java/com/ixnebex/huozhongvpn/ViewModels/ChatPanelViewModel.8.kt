package com.ixnebex.huozhongvpn.ViewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixnebex.huozhongvpn.Database.Cache.CachedChatPanelMessage
import com.ixnebex.huozhongvpn.Database.Cache.CachedTicketInfo
import com.ixnebex.huozhongvpn.Database.Cache.CachedTicketInfoDao
import com.ixnebex.huozhongvpn.Network.ChatPanelMessage
import com.ixnebex.huozhongvpn.getLogcatDeviceInfo
import com.ixnebex.huozhongvpn.getLogcatOutput
import io.github.aakira.napier.Napier
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.format
import kotlinx.datetime.format.char
import kotlinx.datetime.toLocalDateTime
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlin.time.Clock
import kotlin.time.ExperimentalTime

/**
 * Upper bound on messages kept in memory after a polling merge.
 */
const val NEW_MESSAGES_BUFFER = 100

@OptIn(ExperimentalTime::class)
class ChatPanelViewModel(
    private val cachedTicketInfoDao: CachedTicketInfoDao
) : ViewModel() {

    private val _currentTicketId = MutableStateFlow<Int?>(null)

    private val _messages = MutableStateFlow<List<ChatPanelMessage>>(emptyList())

    private val _isLoadingMessages = MutableStateFlow(false)

    private val _chatPanelPendingMessage = MutableStateFlow<ChatPanelPendingMessage?>(null)

    /**
     * Milliseconds, so 10 seconds.
     */
    private val pollingInterval = 10_000L

    private var pollingJob: Job? = null

    private val _isPolling = MutableStateFlow(false)

    private val _cachedTicketInfo = MutableStateFlow<CachedTicketInfo?>(null)

    fun sendStackTrace(onComplete: () -> Unit) {
        val chatId = _currentTicketId.value
        if (chatId == null) {
            Napier.e("[ChatPanelVM] Cannot send stack trace - no ticket ID")
            // onComplete runs even when nothing is sent, so the caller is always released.
            onComplete()
            return
        }

        val timestamp = Clock.System.now()
            .toLocalDateTime(kotlinx.datetime.TimeZone.currentSystemDefault())
            .format(LocalDateTime.Format {
                dayOfMonth(); char('/'); monthNumber(); char('/'); year()
                char(' ')
                hour(); char(':'); minute(); char(':'); second()
            })

        val logcatOutput = getLogcatOutput()
        val deviceInfo = getLogcatDeviceInfo()
        val stackTrace = """Stack Trace Report
Time: $timestamp
Ticket ID: $chatId

=== DEVICE INFO ===
$deviceInfo

=== LOGCAT OUTPUT ===
$logcatOutput
=== LOGCAT ENDED ===

    """.trimIndent()

        viewModelScope.launch {
            sendStackTraceReport(
                stackTrace = stackTrace,
                viewModel = this@ChatPanelViewModel,
                chatId = chatId,
                onComplete = onComplete
            )
        }
    }

    fun setCurrentTicketId(ticketId: Int) {
        _currentTicketId.value = ticketId
        Napier.d("[ChatPanelVM] Set current ticket ID")

        clearUnreadTicketAlert(ticketId)

        viewModelScope.launch(Dispatchers.IO) {
            // The cached info is replaced only when a row exists; otherwise the previous value
            // stays.
            cachedTicketInfoDao.getTicketInfo(ticketId.toLong())?.let { cached ->
                _cachedTicketInfo.value = cached
                Napier.d("[ChatPanelVM] Loaded cached ticket info for $ticketId")
            }
        }
    }

    /**
     * Start polling for new messages
     */
    fun startPolling() {
        // Prevents a second loop from running alongside the first.
        if (_isPolling.value) {
            Napier.d("[ChatPanelVM] Polling already active")
            return
        }

        // The ticket ID is read once here, so a later setCurrentTicketId does not change which
        // chat this loop polls until polling is restarted.
        val chatId = _currentTicketId.value
        if (chatId == null) {
            Napier.e("[ChatPanelVM] Cannot start polling - no chat ID")
            return
        }

        Napier.i("[ChatPanelVM] Starting message polling for chat")
        _isPolling.value = true

        pollingJob = viewModelScope.launch {
            // The flag is checked once per cycle, so clearing it ends the loop after the current
            // wait.
            while (_isPolling.value) {
                try {
                    val response = withContext(Dispatchers.IO) {
                        fetchPollingResponse(this@ChatPanelViewModel, chatId)
                    }

                    if (response != null) {
                        // While a page load is in progress the whole response is dropped rather
                        // than merged; the next poll fetches it again.
                        if (!_isLoadingMessages.value) {
                            val currentMessages = _messages.value
                            val newMessages = response.messages

                            // With nothing held yet, the response is taken as is: it is neither
                            // trimmed to NEW_MESSAGES_BUFFER nor written to the cache.
                            if (currentMessages.isEmpty()) {
                                _messages.value = newMessages
                            } else {
                                val lastMessageId = currentMessages.lastOrNull()?.ticketMessageId

                                // Keeps only messages whose ID is not already held, so a repeated
                                // poll adds nothing twice.
                                val messagesBeforeCurrent = newMessages.filter { msg ->
                                    currentMessages.none { it.ticketMessageId == msg.ticketMessageId }
                                }

                                if (messagesBeforeCurrent.isNotEmpty()) {
                                    Napier.d("[ChatPanelVM] Found ${messagesBeforeCurrent.size} new messages from polling")
                                    // New messages go in front of the held ones and takeLast trims
                                    // from the front, so with 30 new and 90 held (120 in all) the
                                    // first 20 of the new messages are dropped.
                                    _messages.value = (messagesBeforeCurrent + currentMessages).takeLast(NEW_MESSAGES_BUFFER)

                                    // Clear pending message unless it has a permanent error
                                    val pending = _chatPanelPendingMessage.value
                                    // A pending message with a permanent error stays shown, so its
                                    // failure remains visible after other messages arrive.
                                    if (pending != null && !pending.hasPermanentError) {
                                        _chatPanelPendingMessage.value = null
                                    }

                                    // Cache the new messages
                                    val cacheTimestamp = Clock.System.now().toEpochMilliseconds()
                                    // Images are stored as a JSON string because the cache row
                                    // keeps them in one column.
                                    val chatPanelMessageEntities = messagesBeforeCurrent.map { msg ->
                                        CachedChatPanelMessage(
                                            ticketMessageId = msg.ticketMessageId,
                                            ticketId = chatId,
                                            senderType = msg.senderType,
                                            senderId = msg.senderId,
                                            senderUsername = msg.senderUsername,
                                            messageText = msg.messageText,
                                            createdAt = msg.createdAt,
                                            userReaction = msg.userReaction,
                                            isFunctionCalled = msg.isFunctionCalled,
                                            functionStatus = msg.functionStatus,
                                            images = Json.encodeToString(msg.images),
                                            cachedAt = cacheTimestamp
                                        )
                                    }
                                    withContext(Dispatchers.IO) {
                                        persistMessages(this@ChatPanelViewModel, chatPanelMessageEntities)
                                    }
                                    // Persist any new images found in newly received messages
                                    cacheImagesFromMessages(messagesBeforeCurrent, chatId)
                                } else {
                                    // No new messages — only update if the content of existing ones changed
                                    val contentChanged = newMessages.filter { newMsg ->
                                        val curMsg = currentMessages.find { it.ticketMessageId == newMsg.ticketMessageId }
                                        // Every ID here is already held, since the new-message
                                        // branch took none, so this only picks fetched messages
                                        // that differ by == from the held copy.
                                        curMsg != null && curMsg != newMsg
                                    }
                                    if (contentChanged.isNotEmpty()) {
                                        Napier.d("[ChatPanelVM] Messages updated from polling")
                                        // Keeps the held order and length and swaps in the fetched
                                        // version wherever the IDs match.
                                        _messages.value = currentMessages.map { curMsg ->
                                            newMessages.find { it.ticketMessageId == curMsg.ticketMessageId } ?: curMsg
                                        }
                                        // Update only the changed rows in cache
                                        val cacheTimestamp = Clock.System.now().toEpochMilliseconds()
                                        val updatedEntities = contentChanged.map { msg ->
                                            CachedChatPanelMessage(
                                                ticketMessageId = msg.ticketMessageId,
                                                ticketId = chatId,
                                                senderType = msg.senderType,
                                                senderId = msg.senderId,
                                                senderUsername = msg.senderUsername,
                                                messageText = msg.messageText,
                                                createdAt = msg.createdAt,
                                                userReaction = msg.userReaction,
                                                isFunctionCalled = msg.isFunctionCalled,
                                                functionStatus = msg.functionStatus,
                                                images = Json.encodeToString(msg.images),
                                                cachedAt = cacheTimestamp
                                            )
                                        }
                                        withContext(Dispatchers.IO) {
                                            persistMessages(this@ChatPanelViewModel, updatedEntities)
                                        }
                                    }
                                }
                            }
                        } else {
                            Napier.d("[ChatPanelVM] Skipping polling update - loading more messages in progress")
                        }
                    }
                } catch (e: Exception) {
                    // Any failure is logged and the loop carries on. On cancellation, delay throws
                    // again, so the loop still ends.
                    Napier.e("[ChatPanelVM] Error during polling: ${e.message}")
                }
                // The wait follows each fetch, so the first poll runs at once and polls are spaced
                // 10 s plus the fetch time.
                delay(pollingInterval)
            }
        }
    }
}
