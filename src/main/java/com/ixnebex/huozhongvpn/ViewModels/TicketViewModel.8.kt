package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.Database.Cache.TicketMessageCacheManager
import com.ixnebex.huozhongvpn.Network.Message
import com.ixnebex.huozhongvpn.Network.MessagePaginationInfo
import com.ixnebex.huozhongvpn.Network.SendMessageRequest
import com.ixnebex.huozhongvpn.Network.UserTicketRequest
import com.ixnebex.huozhongvpn.Network.UserTicketRequestDetail
import com.ixnebex.huozhongvpn.getAppVersion
import com.ixnebex.huozhongvpn.getDeviceBrand
import com.ixnebex.huozhongvpn.getDeviceId
import com.ixnebex.huozhongvpn.getDeviceModel
import com.ixnebex.huozhongvpn.getPlatformName
import com.ixnebex.huozhongvpn.logcatDeviceInfo
import com.ixnebex.huozhongvpn.logcatOutput
import com.ixnebex.huozhongvpn.ui.Ticket.TicketListComponents.TicketFilter

import io.github.aakira.napier.Napier

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.datetime.Clock
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.format
import kotlinx.datetime.toLocalDateTime

class TicketViewModel(): BaseApiViewModel() {

    internal val _userTicket = MutableStateFlow<List<UserTicketRequest>>(emptyList())
    internal val userTicket: StateFlow<List<UserTicketRequest>> = _userTicket

    private val _selectedUserTicket = MutableStateFlow<UserTicketRequestDetail?>(null)
    private val selectedUserTicket: StateFlow<UserTicketRequestDetail?> = _selectedUserTicket

    internal val _messages = MutableStateFlow<Map<String, List<Message>>>(mapOf())
    private val _messagesPageInfo = MutableStateFlow<Map<String, MessagePaginationInfo>>(mapOf())
    internal val pagination: StateFlow<Map<String, MessagePaginationInfo>> = _messagesPageInfo

    internal val _isLoadingViewModel = MutableStateFlow(false)
    internal val isLoadingViewModel: StateFlow<Boolean> = _isLoadingViewModel

    val _userTicketIsFinished = MutableStateFlow(false)
    val userTicketIsFinished: StateFlow<Boolean> = _userTicketIsFinished

    private val _activeRequestCount = MutableStateFlow(0)
    val activeRequestCount: StateFlow<Int> = _activeRequestCount

    private val _hasMoreList = MutableStateFlow(true)
    val hasMoreList: StateFlow<Boolean> = _hasMoreList

    internal val _selectedFilter = MutableStateFlow(TicketFilter.ALL)
    val selectedFilter = _selectedFilter

    private val _temporaryImageData = MutableStateFlow<Map<String, ByteArray>>(mapOf())

    private val deviceId = getDeviceId()
    private val deviceBrand = getDeviceBrand()
    private val deviceModel = getDeviceModel()
    private val os = getPlatformName()
    private val appVersion = getAppVersion()
    internal val deviceInfo = "Device ID: $deviceId\nManufacturer: $deviceBrand, Model: $deviceModel\nOS: $os\nAPP Version: $appVersion"

    var currentRequestId: String? = null

    /**
     * With SupervisorJob, one failed launch does not cancel the other jobs in this scope.
     */
    internal val applicationScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    internal val messageCache = TicketMessageCacheManager()

    /**
     * Copy-on-write keeps StateFlow emitting, because assigning the same map instance would not
     * emit. A ticket with no entry yet starts from a default MessagePaginationInfo().
     */
    fun updateMessagePaginationInfo(ticketId: String, update: (MessagePaginationInfo) -> MessagePaginationInfo) {
        _messagesPageInfo.value = _messagesPageInfo.value.toMutableMap().apply {
            put(ticketId, update(get(ticketId) ?: MessagePaginationInfo()))
        }
    }

    fun updateSelectedFilter(filter: TicketFilter) {
        // Reselecting the current filter is a no-op and does not trigger a refetch.
        if (_selectedFilter.value != filter) {
            _selectedFilter.value = filter
            applicationScope.launch {
                _isLoadingViewModel.value = true
                try {
                    // Offset 0 restarts the list from the first page for the new filter.
                    fetchTicketsSync(offset = 0, filter = _selectedFilter.value)
                } finally {
                    // The flag is reset even if the fetch throws or the coroutine is cancelled.
                    _isLoadingViewModel.value = false
                }
            }
        }
    }

    fun sendMessage(ticketId: String, messageText: String, imageUrl: String?) {
        // A blank text with no image sends nothing. An image with blank text is still sent.
        if(messageText.isBlank() && imageUrl == null ) return

        // An image URL takes precedence, and any accompanying text is dropped from the request.
        val messageType = when (imageUrl){
            null -> "Text"
            else -> "Image"
        }

        val messageData = when (imageUrl){
            null -> messageText
            else -> imageUrl
        }
        val newMessage = SendMessageRequest(isClient = true, type = messageType, data = messageData)

        applicationScope.launch{
            try{
                // The response is awaited before any local state changes, so a failed send leaves
                // both the cache and _messages untouched.
                val responseUserMessage = withContext(applicationScope.coroutineContext) {
                    sendMessageResponse(ticketId, newMessage)
                }

                val message = Message(
                    type = responseUserMessage.type,
                    data = responseUserMessage.data,
                    createdAt = responseUserMessage.createdAt,
                    isUserMessage = responseUserMessage.isUserMessage,
                    imageUrl = responseUserMessage.imageUrl,
                    senderId = responseUserMessage.senderId,
                    false
                )

                // The cache is written before _messages is reassigned, so both hold the server's
                // copy of the message.
                messageCache.addMessage(ticketId, message)
                // An image send replaces, in place, any existing "IMAGE" message whose data equals
                // the same URL. Any other send is appended to the end of that ticket's list.
                if(imageUrl != null && _messages.value[ticketId]?.isNotEmpty() == true && _messages.value[ticketId]!!.any { it.type == "IMAGE" && it.data == imageUrl }) {
                    _messages.value = _messages.value.toMutableMap().apply {
                        this[ticketId] = (this[ticketId] ?: emptyList()).map { existingMessage ->
                            if (existingMessage.type == "IMAGE" && existingMessage.data == imageUrl) {
                                message
                            } else {
                                existingMessage
                            }
                        }
                    }
                }else{
                    _messages.value = _messages.value.toMutableMap().apply {
                        this[ticketId] = (this[ticketId] ?: emptyList<Message>()) + message
                    }
                }
                Napier.i("[TicketViewModel] Message sent successfully: ${message.type}")

            }catch(e: Exception){
                // Failures are only logged, and the UI gets no error state.
                Napier.e("[TicketViewModel] - Error sending message: ${e.message}")
            }
        }
    }

    fun sendStackTrace(ticketId: String, onComplete: () -> Unit) {
        // The timestamp uses the device's current time zone.
        val timestamp = Clock.System.now()
            .toLocalDateTime(TimeZone.currentSystemDefault())
            .format(LocalDateTime.Format { sendStackTraceFormat(this) })



        val logcatOutputs = logcatOutput
        val deviceinfos = logcatDeviceInfo

        val combinedText = """Stack Trace Report
Time: $timestamp
Ticket ID: $ticketId

=== DEVICE INFO ===
$deviceinfos

=== LOGCAT OUTPUT ===
$logcatOutputs
=== LOGCAT ENDED ===

    """.trimIndent()

        applicationScope.launch {
            sendStackTraceTask(combinedText, ticketId, onComplete)
        }
    }

    fun storeTemporaryImageData(uuid: String, imageData: ByteArray) {
        // Storing again under the same uuid overwrites the earlier bytes.
        _temporaryImageData.value = _temporaryImageData.value.toMutableMap().apply {
            put(uuid, imageData)
        }
        Napier.i("[TicketViewModel] Stored temporary image data for $uuid (${imageData.size} bytes)")
    }

    fun uploadSelectedImage(uuid: String, workOrderId: String, locale: String) {
        val imageData = _temporaryImageData.value[uuid]
        // An unknown uuid only logs an error, and nothing is uploaded.
        if (imageData == null) {
            Napier.e("[TicketViewModel] No image data found for UUID: $uuid")
            return
        }
        applicationScope.launch {
            uploadSelectedImageTask(imageData, uuid, workOrderId, locale)
        }
    }
}
