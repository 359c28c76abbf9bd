package com.ixnebex.huozhongvpn.ViewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixnebex.huozhongvpn.Network.AIChatMessage
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class AIViewModel : ViewModel() {

    private val _currentChatId = MutableStateFlow<Int?>(null)

    private val _messages = MutableStateFlow<List<AIChatMessage>>(emptyList())
    private val _pendingMessage = MutableStateFlow<PendingMessage?>(null)
    private val _isNewChat = MutableStateFlow(false)
    private var nextCursor: String? = null
    private var hasMore = false

    fun selectChat(chatId: Int, loadMessagesImmediately: Boolean = true) {
        // 选择新聊天时，清空状态
        stopPolling()
        _messages.value = emptyList()
        _pendingMessage.value = null

        _currentChatId.value = chatId
        _isNewChat.value = false
        // 重置分页
        nextCursor = null
        hasMore = false
        viewModelScope.launch {
            // The network load runs after the cache call in the same coroutine, and only when
            // loadMessagesImmediately is true.
            loadCachedMessages(chatId)
            //是否立即加载消息
            if (loadMessagesImmediately) {
                loadMessages(chatId)
            }
        }
        // 延迟一秒后开始轮询
        viewModelScope.launch {
            // This coroutine is separate from the loading one, so polling starts after one second
            // even if loading is still running or was skipped.
            delay(1000)
            startPolling()
        }
    }


}
