package com.ixnebex.huozhongvpn.ViewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixnebex.huozhongvpn.Network.AIChat
import com.ixnebex.huozhongvpn.Network.AIChatMessage
import com.ixnebex.huozhongvpn.Network.APIService
import com.ixnebex.huozhongvpn.Network.ConfirmImageGenResult
import io.github.aakira.napier.Napier
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow

class AIViewModel(internal val apiService: APIService) : ViewModel() {

    private val _currentChatId = MutableStateFlow<Int?>(null)

    internal val _messages = MutableStateFlow<List<AIChatMessage>>(emptyList())
    
    private val _pendingMessage = MutableStateFlow<PendingMessage?>(null)
    private val _isSendingMessage = MutableStateFlow(false)
    
    private val temporaryImageData = mutableMapOf<String, ByteArray>()
    private val uploadedImageCache = mutableMapOf<String, ByteArray>()
    private var nextCursor: String? = null
    private var hasMore = false

    internal val _chatsList = MutableStateFlow<List<AIChat>>(emptyList())
    internal val _isNewChat = MutableStateFlow(false)

    /** Clears the in-memory chat state: messages, image data, pending message and paging. */
    fun clearChatMemory() {
        // The current chat id and chat list are kept; only per-chat state is dropped.
        _messages.value = emptyList()
        temporaryImageData.clear()
        uploadedImageCache.clear()
        _pendingMessage.value = null
        nextCursor = null
        hasMore = false
    }

    
    
    
    /**
     * Clear message cache for a specific chat
     */
    fun clearMessageCache(chatId: Int?) {
        // Fire and forget: this returns before the cache entries are cleared.
        viewModelScope.launch(Dispatchers.IO) {
            clearMessageCacheEntries(chatId, this@AIViewModel)
        }
    }
    
    
    /**
     * Confirm image generation with server.
     * Returns the server's ConfirmImageGenResult, or ERROR on failure.
     * Marks the function as called when the server reports READY.
     */
    suspend fun confirmImageGen(chatId: Int, messageId: Int): ConfirmImageGenResult {
        return try {
            val result = withContext(Dispatchers.IO) {
                apiService.confirmImageGen(messageId.toString())
            }
            
            // Update function status based on server response
            if (result == ConfirmImageGenResult.READY) {
                // Only READY changes the function status; every other result leaves it as it was.
                updateFunctionStatus(chatId, messageId, "CALLED")
            }
            
            result
        } catch (e: Exception) {
            Napier.e("Failed to confirm image gen", tag = "[AIViewModel]")
            // Every exception becomes ERROR, so this method does not throw to its callers.
            ConfirmImageGenResult.ERROR
        }
    }
    
    
/**
     * Create a new chat
     */
    fun createNewChat(shouldLoadMessages: Boolean) {
        viewModelScope.launch {
            _isSendingMessage.value = true
            try {
                val response = apiService.createAIChat()
                if (response != null) {
                    // The chat id is set before loading and polling, so both act on the new chat.
                    _currentChatId.value = response.chatId
                    _isNewChat.value = true
                    Napier.i("New chat created", tag = "[AIViewModel]")
                    
                    if (shouldLoadMessages) {
                        loadMessages(response.chatId)
                    }
                    startPolling()
                } else {
                    Napier.e("Failed to create new chat", tag = "[AIViewModel]")
                }
            } catch (e: Exception) {
                Napier.e("Error creating new chat", tag = "[AIViewModel]")
            } finally {
                // Cleared in finally so a null response or exception never leaves the sending flag
                // stuck at true.
                _isSendingMessage.value = false
            }
        }
    }
    
    /**
     * Delete a chat and drop it from the local chat list
     */
    fun deleteChat(chatId: Int, onComplete: () -> Unit = {}) {
        viewModelScope.launch {
            try {
                val ok = withContext(Dispatchers.IO) {
                    deleteChatRequest(this@AIViewModel, chatId)
                }

                if (ok) {
                    // Remove from local chat list
                    _chatsList.value = _chatsList.value.filter { it.chatId != chatId }
                    
                    // Clean up local data for the deleted chat
                    withContext(Dispatchers.IO) {
                        deleteChatCleanup(this@AIViewModel, chatId)
                    }

                    // If current chat was deleted, reset to new chat
                    if (_currentChatId.value == chatId) {
                        // Reset happens after local cleanup, and only when the deleted chat is the
                        // open one; other deletions leave the current view untouched.
                        resetChat()
                    }
                } else {
                    Napier.w("Failed to delete chat", tag = "[AIViewModel]")
                }
            } catch (e: Exception) {
                Napier.e("Error deleting chat", tag = "[AIViewModel]")
            } finally {
                // Runs in finally, so the callback fires on success, on a refused delete and on an
                // exception alike; callers cannot tell from it which happened.
                onComplete()
            }
        }
    }
    
    /**
     * Dismiss pending message
     */
    fun dismissPendingMessage() {
        // Only clean up if there's actually a pending message
        _pendingMessage.value?.let { pending ->
            // Clean up pending image data
            pending.imageUuids.forEach { uuid ->
                temporaryImageData.remove(uuid)
            }
        }
        
        _pendingMessage.value = null
    }
}
