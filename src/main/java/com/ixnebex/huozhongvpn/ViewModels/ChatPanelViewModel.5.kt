package com.ixnebex.huozhongvpn.ViewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixnebex.huozhongvpn.Network.ChatPanelMessage
import io.github.aakira.napier.Napier
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * images defaults to empty for text-only messages.
 */
data class ChatPanelPendingMessage(
    val messageId: String,
    val content: String?,
    val createdAt: String,
    val images: List<ByteArray> = emptyList()
)

class ChatPanelViewModel : ViewModel() {

    private val _currentTicketId = MutableStateFlow<Int?>(null)
    val currentTicketId: StateFlow<Int?> = _currentTicketId

    private val _messages = MutableStateFlow<List<ChatPanelMessage>>(emptyList())

    private val _chatPanelPendingMessage = MutableStateFlow<ChatPanelPendingMessage?>(null)

    // 缓存已上传的图片数据
    private val uploadedImageCache = mutableMapOf<String, ByteArray>()

    // 当前快捷功能的全局状态
    private val _currentFunctionStatus = MutableStateFlow(QuickFunctionStatus.WAITING)

    var nextCursor: String? = null
        private set
    var hasMore: Boolean = false
        private set

    /**
     * Puts every field back to its initial value, so the next ticket starts with no messages, no
     * pending message, no cached images and paging from the start.
     */
    fun resetChat() {
        stopPolling()
        _currentTicketId.value = null
        _messages.value = emptyList()
        _chatPanelPendingMessage.value = null
        uploadedImageCache.clear()
        nextCursor = null
        hasMore = false
        Napier.d("[ChatPanelVM] Chat session reset")
    }

    fun requestHumanAgent(
        ticketId: Int,
        messageId: Int,
        onSuccess: () -> Unit,
        onError: () -> Unit
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                Napier.i("[ChatPanelVM] Requesting human agent for ticket")
                withContext(Dispatchers.IO) { sendHumanAgentRequest(ticketId) }

                // Status becomes CALLED only after the request returns without throwing; on
                // failure it is left unchanged and only onError runs.
                updateFunctionStatus(ticketId, messageId, "CALLED")
                Napier.i("[ChatPanelVM] Human agent request successful")
                // Callbacks run on the main thread. Because this call sits inside the try, an
                // exception thrown by onSuccess also triggers onError.
                withContext(Dispatchers.Main) { onSuccess() }
            } catch (e: Exception) {
                Napier.e("[ChatPanelVM] Error requesting human agent: ${e.message}")
                withContext(Dispatchers.Main) { onError() }
            }
        }
    }
}

// 快捷功能状态
enum class QuickFunctionStatus {
    WAITING,    // 等待用户操作
    CALLING,    // 呼叫中
    CALLED,     // 已呼叫
    REJECTED    // 已拒绝
}
