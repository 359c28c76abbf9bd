package com.ixnebex.huozhongvpn.ViewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixnebex.huozhongvpn.Database.Cache.CachedChatPanelMessageDao
import com.ixnebex.huozhongvpn.Network.ChatPanelMessage
import io.github.aakira.napier.Napier
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow

class ChatPanelViewModel(
    private val cachedChatPanelMessageDao: CachedChatPanelMessageDao
) : ViewModel() {

    private val _messages = MutableStateFlow<List<ChatPanelMessage>>(emptyList())

    private var pollingJob: Job? = null
    private val _isPolling = MutableStateFlow(false)

    // Store temporary image data during sending (UUID -> ByteArray)
    private val temporaryImageData = mutableMapOf<String, ByteArray>()

    /**
     * Stop background polling
     */
    fun stopPolling() {
        Napier.i("[ChatPanelVM] Stopping message polling")
        _isPolling.value = false
        // This can be called when not polling, since a null job is skipped.
        pollingJob?.cancel()
        pollingJob = null
    }

    /**
     * Store temporary image data for upload
     */
    fun storeTemporaryImageData(uuid: String, data: ByteArray) {
        // A second call with the same uuid replaces the earlier bytes.
        temporaryImageData[uuid] = data
        Napier.d("[ChatPanelVM] Stored temporary image data")
    }

    fun updateFunctionStatus(ticketId: Int, ticketMessageId: Int, functionStatus: String) {
        // viewModelScope is cancelled when the ViewModel is cleared, so a pending server sync or
        // rollback may not run.
        viewModelScope.launch {
            try {
                // 1. Update local database immediately (optimistic update)
                cachedChatPanelMessageDao.updateFunctionStatus(
                    ticketMessageId = ticketMessageId,
                    functionStatus = functionStatus
                )

                // 2. Update in-memory messages to show updated status
                _messages.value = _messages.value.map { msg ->
                    if (msg.ticketMessageId == ticketMessageId) {
                        // A new list with copied items gives the StateFlow a value unequal to the
                        // old one, so it emits. Changing items in place would not.
                        msg.copy(functionStatus = functionStatus)
                    } else {
                        msg
                    }
                }

                // 3. Sync to server in background
                withContext(Dispatchers.IO) {
                    val updateRequest = UpdateFunctionStatusRequest(
                        ticketId = ticketId,
                        ticketMessageId = ticketMessageId,
                        functionStatus = functionStatus
                    )

                    // A thrown exception skips the rollback below and goes to the outer catch, so
                    // the optimistic status stays in place.
                    val apiService = NetworkHelper.createApiService()
                    val response = apiService.updateFunctionStatus(updateRequest)

                    // On a server error only the database is reset, and to null rather than the
                    // earlier status. The in-memory list keeps the new status.
                    if (response.error) {
                        Napier.e("[ChatPanelVM] Failed to update function status: ${response.message}")
                        // Rollback local change if failed
                        cachedChatPanelMessageDao.updateFunctionStatus(
                            ticketMessageId = ticketMessageId,
                            functionStatus = null
                        )
                    }
                }

                // This is logged whenever the IO block returns without throwing, including after a
                // server error.
                Napier.i("[ChatPanelVM] Successfully updated function status")

            } catch (e: Exception) {
                Napier.e("[ChatPanelVM] Exception updating function status: ${e.message}")
            }
        }
    }

    /**
     * Update message reaction
     * Optimistically applies change locally, then notifies server.
     */
    fun updateMessageReaction(ticketId: Int, messageId: Int, reaction: String) {
        viewModelScope.launch {
            // The reaction is read from the in-memory list before the optimistic write, so a
            // failed sync can put the earlier value back.
            try {
                // Get current reaction before updating (for potential rollback)
                val currentReaction = _messages.value
                    .find { it.ticketMessageId == messageId }
                    ?.userReaction

                // 1. Update local database immediately (optimistic update)
                cachedChatPanelMessageDao.updateMessageReaction(
                    ticketMessageId = messageId,
                    userReaction = reaction
                )

                // 2. Update in-memory messages to show updated reaction
                _messages.value = _messages.value.map { msg ->
                    if (msg.ticketMessageId == messageId) {
                        msg.copy(userReaction = reaction)
                    } else {
                        msg
                    }
                }

                // 3. Sync to server in background
                val success = withContext(Dispatchers.IO) {
                    // Exceptions from the request become false here, so they lead to the rollback
                    // below instead of reaching the outer catch.
                    try {
                        val updateRequest = UpdateMessageReactionRequest(
                            ticketId = ticketId,
                            ticketMessageId = messageId,
                            userReaction = reaction
                        )

                        val apiService = NetworkHelper.createApiService()
                        val response = apiService.updateMessageReaction(updateRequest)

                        if (response.error) {
                            Napier.e("[ChatPanelVM] Failed to update reaction: ${response.message}")
                            false
                        } else {
                            true
                        }
                    } catch (e: Exception) {
                        Napier.e("[ChatPanelVM] Exception updating reaction: ${e.message}")
                        false
                    }
                }

                if (success) {
                    Napier.i("[ChatPanelVM] Successfully updated reaction")
                } else {
                    // Rollback if server sync failed
                    Napier.e("[ChatPanelVM] Failed to update reaction, reverting")
                    // Only a non-null earlier reaction is restored. If the message had no
                    // reaction, or was not in the list, the new reaction stays in both the
                    // database and the list.
                    if (currentReaction != null) {
                        cachedChatPanelMessageDao.updateMessageReaction(
                            ticketMessageId = messageId,
                            userReaction = currentReaction
                        )
                        _messages.value = _messages.value.map { msg ->
                            if (msg.ticketMessageId == messageId) {
                                msg.copy(userReaction = currentReaction)
                            } else {
                                msg
                            }
                        }
                    }
                }

            } catch (e: Exception) {
                Napier.e("[ChatPanelVM] Exception updating reaction: ${e.message}")
            }
        }
    }

}
