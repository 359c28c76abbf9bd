package com.ixnebex.huozhongvpn.ViewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixnebex.huozhongvpn.Network.AIChatMessage
import io.github.aakira.napier.Napier
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AIViewModel(

) : ViewModel() {

    private val _messages = MutableStateFlow<List<AIChatMessage>>(emptyList())
    val messages: StateFlow<List<AIChatMessage>> = _messages

    private val _currentChatId = MutableStateFlow<Int?>(null)
    private val _isLoadingMessages = MutableStateFlow(false)
    private val _pendingMessage = MutableStateFlow<PendingMessage?>(null)
    private val temporaryImageData = mutableMapOf<String, ByteArray>()
    private val pollingInterval = 5000L
    private val _isPolling = MutableStateFlow(false)
    private var pollingJob: Job? = null

    fun startPolling() {
        if (_isPolling.value) return

        val chatId = _currentChatId.value
        if (chatId == null) {
            Napier.w("Cannot start polling: no active chat", tag = "[AIViewModel]")
            return
        }

        _isPolling.value = true
        pollingJob = viewModelScope.launch {
            // Polling is fixed to the chat id read at start. Switching chats needs stopPolling and
            // then startPolling again.
            while (_isPolling.value) {
                try {
                    val historyResponse =
                        withContext(Dispatchers.IO) {
                            loadResponse(chatId)
                        }

                    // The merge is skipped while a history load is in progress, so the two cannot
                    // overwrite each other's list.
                    if (historyResponse != null && !_isLoadingMessages.value) {
                        val currentMessages = _messages.value
                        val newMessages = historyResponse.messages

                        if (currentMessages.isEmpty()) {
                            // 首次加载，直接使用新消息
                            _messages.value = newMessages
                            withContext(Dispatchers.IO) {
                                saveMessages(newMessages, chatId)
                            }
                        } else {
                            val actuallyNewMessages = newMessages.filter { newMsg ->
                                currentMessages.none { existingMsg ->
                                    existingMsg.chatMessageId == newMsg.chatMessageId
                                }
                            }

                            if (actuallyNewMessages.isNotEmpty()) {
                                // New messages go in front and the list is cut to 100. For
                                // example, 5 new plus 98 existing keeps 100 and drops the last 3.
                                _messages.value = (actuallyNewMessages + currentMessages).take(100)

                                withContext(Dispatchers.IO) {
                                    persistNewMessages(actuallyNewMessages, chatId)
                                }

                                // The pending message is cleared only when new messages arrive,
                                // and kept if it carries a permanent error.
                                _pendingMessage.value.let { pending ->
                                    if (pending != null && !pending.hasPermanentError) {
                                        _pendingMessage.value = null
                                    }
                                }
                            } else {
                                // This runs only when no new ids arrived. It finds known ids whose
                                // content differs, so edits are not applied in the same poll as
                                // new messages.
                                val updatedMessages = newMessages.filter { newMsg ->
                                    val existingMsg = currentMessages.firstOrNull {
                                        it.chatMessageId == newMsg.chatMessageId
                                    }
                                    existingMsg != null && existingMsg != newMsg
                                }

                                if (updatedMessages.isNotEmpty()) {
                                    val updatedMessagesMap = currentMessages.map { existingMsg ->
                                        val matchingNewMsg = newMessages.firstOrNull { newMsg ->
                                            newMsg.chatMessageId == existingMsg.chatMessageId
                                        }
                                        matchingNewMsg ?: existingMsg
                                    }

                                    _messages.value = updatedMessagesMap

                                    withContext(Dispatchers.IO) {
                                        persistChanges(updatedMessages, chatId)
                                    }
                                }
                            }
                        }

                    }
                } catch (e: Exception) {
                    Napier.e("Error during message polling", tag = "[AIViewModel]")
                }

                // The 5 s wait starts after the request finishes, so each cycle is the request
                // time plus 5 s.
                delay(pollingInterval)
            }
        }
    }

    fun stopPolling() {
        // Clearing the flag first also ends the loop at its next check, in addition to the cancel.
        _isPolling.value = false
        pollingJob?.cancel()
        pollingJob = null
    }


    fun storeTemporaryImageData(uuid: String, data: ByteArray) {
        // Storing the same uuid again replaces the earlier bytes.
        temporaryImageData[uuid] = data
    }


    fun updateFunctionStatus(chatId: Int,messageId: Int, functionStatus: String) {
        viewModelScope.launch {
            try {
                // Storage is written before the in-memory list. If it throws, the visible status
                // stays unchanged.
                withContext(Dispatchers.IO) {
                    persistFunctionStatus(messageId, functionStatus)
                }

                _messages.value = _messages.value.map { msg ->
                    if (msg.chatMessageId == messageId) {
                        msg.copy(functionStatus = functionStatus)
                    } else msg
                }

                withContext(Dispatchers.IO) {
                    refreshAfterStatusChange(chatId,messageId, functionStatus)
                }
            } catch (e: Exception) {
                Napier.e("Failed to update function status", tag = "[AIViewModel]")
            }
        }
    }

}
