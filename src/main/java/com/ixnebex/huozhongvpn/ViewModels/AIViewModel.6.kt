package com.ixnebex.huozhongvpn.ViewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixnebex.huozhongvpn.Database.Cache.CachedAIMessagePagination
import com.ixnebex.huozhongvpn.Network.AIChatMessage
import com.ixnebex.huozhongvpn.Network.APIService
import kotlinx.datetime.Clock.System as j_2
import io.github.aakira.napier.Napier
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class AIViewModel : ViewModel() {

    private val apiService = APIService

    // ==================== 预设提示词状态 ====================
    private val _presetPromptsState = MutableStateFlow(PresetPromptsState())


    // ==================== 聊天消息状态 ====================
    private val _currentChatId = MutableStateFlow<Int?>(null) // 当前对话ID

    private val _messages = MutableStateFlow<List<AIChatMessage>>(emptyList()) // 聊天消息列表
    val messages: StateFlow<List<AIChatMessage>> = _messages.asStateFlow()

    private val _isLoadingMessages = MutableStateFlow(false) // 是否正在加载消息列表

    private val _isLoadingMoreMessages = MutableStateFlow(false) // 是否正在加载更多消息

    private val _pendingMessage = MutableStateFlow<PendingMessage?>(null) // 待发送的消息

    private var nextCursor: String? = null
    private var hasMore: Boolean = false

    /**
     * 加载消息，支持缓存优先策略
     * @param chatId 对话ID
     * @param isLoadMore 是否是加载更多（true=加载更多，false=首次加载）
     */
    fun loadMessages(chatId: Int, isLoadMore: Boolean) {
        // The busy check runs inside the coroutine, so calls made before it resets the flag are
        // dropped rather than queued.
        viewModelScope.launch {
            // 防止重复加载
            if (_isLoadingMessages.value) return@launch

            _isLoadingMessages.value = true
            // This flag is set only for load-more, but the finally block clears both flags either
            // way.
            if (isLoadMore) _isLoadingMoreMessages.value = true

            // 1. 首次加载时，先显示缓存数据
            if (!isLoadMore) {
                // The first load shows cached messages before the network call, so the list can be
                // filled even if the request fails.
                loadCachedMessages(chatId)
            }

            try {
                // 2. 加载更多传递cursor，首次加载不传
                val cursor = if (isLoadMore) nextCursor else null
                // A null response exits early. The finally block still clears the loading flags,
                // and the cursor and hasMore keep their old values.
                val response = apiService.getAIChatMessages(chatId, cursor) ?: return@launch

                // 3. 缓存API返回的消息
                val timestamp = j_2.now().toEpochMilliseconds()
                val cachedMessages = response.messages.map { it.toCached(chatId) }

                if (isLoadMore) {
                    // 加载更多：只追加新消息，不删除已有的
                    cachedAIMessageDao.insertMessages(cachedMessages)
                    // New messages go after the existing ones, and the list is capped at 100 by
                    // dropping the oldest. For example, 80 existing plus 50 new gives 130, so the
                    // first 30 are dropped.
                    val mergedMessages = (_messages.value + response.messages).takeLast(100)
                    _messages.value = mergedMessages
                } else {
                    // 首次加载：替换缓存数据（因为是最新100条）
                    cachedAIMessageDao.deleteMessagesByChatId(chatId)
                    cachedAIMessageDao.insertMessages(cachedMessages)
                    _messages.value = response.messages
                }

                // 保存分页状态
                nextCursor = response.nextCursor
                hasMore = response.hasMore
                cachedAIMessagePaginationDao.savePaginationState(
                    CachedAIMessagePagination(
                        chatId = chatId,
                        nextCursor = response.nextCursor,
                        hasMore = response.hasMore,
                        cachedAt = timestamp
                    )
                )

                // 缓存图片
                cacheImagesFromMessages(response.messages, chatId)

            } catch (e: Exception) {
                Napier.e("Failed to load messages", tag = "[AIViewModel]")
                // 网络失败时，如果是首次加载且无数据，加载缓存
                if (!isLoadMore && _messages.value.isEmpty()) {
                    loadCachedMessages(chatId)
                }
            } finally {
                _isLoadingMessages.value = false
                _isLoadingMoreMessages.value = false
            }
        }
    }


    // ==================== 缓存和状态管理 ====================

    // 历史对话状态
    private val _isLoadingChats = MutableStateFlow(false)
    private var hasMoreChats = false


    // 临时存储图片数据（发送前使用，用uuid绑定UI到base64）
    private val temporaryImageData = mutableMapOf<String, ByteArray>()

    // 如果已经上传过，存 imageid -> byteArray
    private val uploadedImageCache = mutableMapOf<String, ByteArray>()


    private val _isNewChat = MutableStateFlow(true) // true = 新对话, false = 历史对话

    // 缓存 DAO（需要从 APIService 获取）
    private val cachedAIMessageDao = apiService.cachedAIMessageDao
    private val cachedAIMessagePaginationDao = apiService.cachedAIMessagePaginationDao

    // ==================== 公开方法 ====================

    /**
     * 加载更多聊天列表
     */
    fun loadMoreChats() {
        if (hasMoreChats && !_isLoadingChats.value) {
            loadChatsList(isLoadMore = true)
        }
    }

    /**
     * 加载更多消息（上拉加载）
     */
    fun loadMoreMessages() {
        val chatId = _currentChatId.value ?: return
        // Nothing is requested when the server reported no more pages or a load is already
        // running.
        if (hasMore && !_isLoadingMessages.value) {
            loadMessages(chatId, isLoadMore = true)
        }
    }

    /**
     * 加载预设提示词列表
     */
    fun loadPresetPrompts() {
        viewModelScope.launch {
            _presetPromptsState.value = _presetPromptsState.value.copy(
                isLoading = true,
                errorMessage = null
            )
            try {
                // The fetch runs on the IO dispatcher. The state updates around it stay on the
                // launching dispatcher.
                val prompts = withContext(Dispatchers.IO) {
                    fetchPresetPrompts()
                }

                if (prompts != null) {
                    val sorted = prompts.sortedBy { it.order }
                    // A new state is built here instead of copying the old one, so no earlier
                    // prompts or error survive.
                    _presetPromptsState.value = PresetPromptsState(
                        prompts = sorted,
                        isLoading = false
                    )
                } else {
                    _presetPromptsState.value = PresetPromptsState(
                        isLoading = false,
                        errorMessage = "Failed to load prompts"
                    )
                }

            } catch (e: Exception) {
                Napier.e("Failed to load preset prompts", tag = "[AIViewModel]")
                _presetPromptsState.value = PresetPromptsState(
                    isLoading = false,
                    errorMessage = "Failed to load prompts"
                )
            }
        }
    }

    /**
     * 重试加载预设提示词
     */
    fun retry() {
        loadPresetPrompts()
    }

    override fun onCleared() {
        super.onCleared()
        // 清理轮询
        stopPolling()
    }

    /**
     * 清理临时图片数据（发送消息后调用）
     */
    fun removeTemporaryImageData(uuid: String) {
        temporaryImageData.remove(uuid)
    }

    // 重置聊天
    fun resetChat() {
        // Polling stops before the chat id is cleared.
        stopPolling()
        _currentChatId.value = null
        _messages.value = emptyList()
        _pendingMessage.value = null
        _isNewChat.value = true
        uploadedImageCache.clear()  // 清除上传图片缓存
        // Clearing the cursor and hasMore keeps a later load-more from using the previous chat's
        // page.
        nextCursor = null
        hasMore = false
    }


}
