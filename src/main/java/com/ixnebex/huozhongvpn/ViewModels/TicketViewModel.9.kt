package com.ixnebex.huozhongvpn.ViewModels

import androidx.compose.ui.graphics.ImageBitmap
import com.ixnebex.huozhongvpn.Network.APIService
import com.ixnebex.huozhongvpn.Network.Message
import com.ixnebex.huozhongvpn.ui.loadImageBitmapFromByteArray
import io.github.aakira.napier.Napier
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.datetime.Clock

/**
 * Holds ticket messages, decoded images and per-image upload state as StateFlow maps, keyed by
 * work order id or image UUID.
 */
class TicketViewModel : BaseApiViewModel() {
    private val _imageBitmaps = MutableStateFlow<Map<String, ImageBitmap>>(emptyMap())
    private val apiService = APIService()

    // Messages per work order (work order id -> messages)
    private val _messages = MutableStateFlow<Map<String, List<Message>>>(emptyMap())

    // Decoded images kept in memory (image UUID -> bitmap)
    private val memoryImageCache = mutableMapOf<String, ImageBitmap>()

    // Store raw image data temporarily until upload starts (by UUID)
    private val _temporaryImageData = MutableStateFlow<Map<String, ByteArray>>(emptyMap())

    // Track upload progress for each image (uuid -> progress 0.0 to 1.0, or -1 for error)
    private val _uploadProgress = MutableStateFlow<Map<String, Float>>(emptyMap())

    // Track current uploading message (optimistic UI)
    private val _uploadingMessages = MutableStateFlow<Map<String, Message>>(emptyMap())

    // Track if any upload is in progress
    private val _hasActiveUploads = MutableStateFlow(false)

    // State for image size error dialog
    private val _imageSizeError = MutableStateFlow<String?>(null)
    
    /**
     * Uploads a selected image that is held in temporary image data.
     */
    suspend fun uploadSelectedImageSync(
        uuid: String,
        workOrderId: String,
        locale: String
    ) {
        // The bytes must already be stored in temporary image data under this UUID. Otherwise the
        // call only logs and returns, leaving no message or progress entry.
        val imageBytes = _temporaryImageData.value[uuid]
        if (imageBytes == null) {
            Napier.e("[TicketViewModel] No image data found for UUID: $uuid")
            return
        }
        
        // Failures from decoding, the presigned URL request or the upload all land in the catch
        // block, which rolls back the optimistic entries and sets a localized error.
        try {
            // Create ImageBitmap from the byte array
            val imageBitmap = loadImageBitmapFromByteArray(imageBytes)
            
            // Store ImageBitmap in memory cache
            if (imageBitmap != null) {
                memoryImageCache[uuid] = imageBitmap
                // Publishes a fresh copy, because assigning the same mutable map again would
                // compare equal to the current StateFlow value and collectors would not be
                // notified.
                _imageBitmaps.value = memoryImageCache.toMap()
            }
            
            // Create the message and add to uploading messages
            val newMessage = Message(
                "IMAGE",
                uuid,  // Use client UUID temporarily
                Clock.System.now().toEpochMilliseconds(),
                true,
                null,
                "user",
                false
            )
            
            // Add to uploading messages (will be removed after upload completes or fails)
            val currentUploading = _uploadingMessages.value.toMutableMap()
            currentUploading[uuid] = newMessage
            // Each StateFlow map is updated by copying, changing the copy and assigning the whole
            // map, so every change reaches collectors as a new value.
            _uploadingMessages.value = currentUploading
            
            // Update active uploads flag
            _hasActiveUploads.value = _uploadingMessages.value.isNotEmpty()
            
            // OPTIMISTIC UI: Add image to messages immediately
            val currentMessages = _messages.value.toMutableMap()
            val existingMessages = currentMessages[workOrderId] ?: emptyList()
            // The optimistic message is appended at the end of this work order's list, or starts a
            // new list if the work order has none yet.
            currentMessages[workOrderId] = existingMessages + newMessage
            _messages.value = currentMessages
            
            // Initialize progress
            val currentProgress = _uploadProgress.value.toMutableMap()
            currentProgress[uuid] = 0f
            _uploadProgress.value = currentProgress
            
            Napier.i("[TicketViewModel] Started upload for selected image $uuid")
            
            // Get presigned URL from backend
            val presignedResponse = apiService.getUploadPresignedUrl(workOrderId)
            // The server assigns its own image UUID, which replaces the client UUID once the
            // upload succeeds.
            val serverUuid = presignedResponse.imageUuid
            
            // Upload directly with progress tracking
            val success = apiService.uploadImageToPresignedUrlWithProgress(
                presignedResponse.uploadUrl,
                imageBytes,
                { progress ->
                    // Update progress in UI
                    val tempProgress = _uploadProgress.value.toMutableMap()
                    // Progress stays keyed by the client UUID for the whole upload, even though
                    // the server UUID is already known.
                    tempProgress[uuid] = progress
                    _uploadProgress.value = tempProgress
                }
            )
            
            if (success) {
                Napier.i("[TicketViewModel] Image uploaded successfully! Client UUID: $uuid, Server UUID: $serverUuid")
                
                // Update progress to complete
                val finalProgress = _uploadProgress.value.toMutableMap()
                finalProgress[uuid] = 1.0f
                _uploadProgress.value = finalProgress
                
                // Update message: replace client UUID with server UUID in optimistic UI
                val msgs = _messages.value.toMutableMap()
                val workOrderMsgs = msgs[workOrderId] ?: emptyList()
                // Only the entry whose data equals the client UUID is rewritten, so after this the
                // message and the memory cache both use the server UUID as their key.
                val updatedMsgs = workOrderMsgs.map { msg ->
                    if (msg.data == uuid) {
                        msg.copy(data = serverUuid)  // Replace client UUID with server UUID
                    } else {
                        msg
                    }
                }
                msgs[workOrderId] = updatedMsgs
                _messages.value = msgs
                
                // Update memory cache: move ImageBitmap from client UUID to server UUID
                memoryImageCache[serverUuid] = imageBitmap!!
                memoryImageCache.remove(uuid)
                _imageBitmaps.value = memoryImageCache.toMap()
                
                // Send message to backend with server UUID
                sendMessage(workOrderId, "", serverUuid)
                
                // Clear the uploading message after a short delay
                delay(1000)
                // Runs one second after success so the finished 1.0 progress stays visible before
                // the uploading entry and its progress are dropped.
                val finalCurrentUploading = _uploadingMessages.value.toMutableMap()
                finalCurrentUploading.remove(uuid)
                _uploadingMessages.value = finalCurrentUploading
                
                // Clear progress
                val finalCurrentProgress = _uploadProgress.value.toMutableMap()
                finalCurrentProgress.remove(uuid)
                _uploadProgress.value = finalCurrentProgress
                
                // Update active uploads flag
                _hasActiveUploads.value = _uploadingMessages.value.isNotEmpty()
                
                // Clean up temporary image data (no longer needed, using memory cache)
                removeTemporaryImageData(uuid)

                // Fetch download URL for the uploaded image
                fetchDownloadUrl(workOrderId, serverUuid)
            } else {
                Napier.e("[TicketViewModel] Upload failed")
            }
        } catch (e: Exception) {
            Napier.e("[TicketViewModel] Error uploading image: ${e.message}")
            
            // Update progress to error state
            val errorProgress = _uploadProgress.value.toMutableMap()
            // -1 marks the error state. It is shown for two seconds before the optimistic message,
            // uploading entry and progress are removed.
            errorProgress[uuid] = -1f  // Error state
            _uploadProgress.value = errorProgress
            
            // Wait a bit before removing to show error state briefly
            delay(2000)
            
            // Remove from optimistic UI on error
            val errorMsgs = _messages.value.toMutableMap()
            val errorWorkOrderMsgs = errorMsgs[workOrderId] ?: emptyList()
            errorMsgs[workOrderId] = errorWorkOrderMsgs.filterNot { msg ->
                msg.data == uuid
            }
            _messages.value = errorMsgs
            
            // Remove from uploading messages and progress
            val errorCurrentUploading = _uploadingMessages.value.toMutableMap()
            errorCurrentUploading.remove(uuid)
            _uploadingMessages.value = errorCurrentUploading
            
            val errorCurrentProgress = _uploadProgress.value.toMutableMap()
            errorCurrentProgress.remove(uuid)
            _uploadProgress.value = errorCurrentProgress
            
            // Update active uploads flag
            _hasActiveUploads.value = _uploadingMessages.value.isNotEmpty()
            
            // Clean up temporary image data
            removeTemporaryImageData(uuid)
            
            // Show error to user
            _imageSizeError.value = when (locale) {
                "zh" -> "图片上传出错: ${e.message}"
                "en" -> "Image upload error: ${e.message}"
                else -> "图片上传出错: ${e.message}"
            }
            Napier.e("[TicketViewModel] Error uploading image: ${e.message}")
        }
    }
    
    /**
     * Validate image size (max 30MB)
     * 
     * @param imageData The image bytes to validate
     * @param locale Current locale for error message
     * @return true if valid, false if too large
     */
    fun validateImageSize(imageData: ByteArray, locale: String): Boolean {
        // 30MB = 31,457,280 bytes
        if (imageData.size > 30L * 1024L * 1024L) {
            // Integer division truncates, so anything just over the limit still reads as 30MB; for
            // example, 31,457,281 bytes (one byte past 30 × 1024 × 1024) shows "Current size:
            // 30MB".
            val sizeMB = imageData.size / (1024 * 1024)
            _imageSizeError.value = when (locale) {
                "zh" -> "图片大小不能超过30MB。\n当前大小: ${sizeMB}MB"
                "en" -> "Image size cannot exceed 30MB.\nCurrent size: ${sizeMB}MB"
                else -> "图片大小不能超过30MB。\n当前大小: ${sizeMB}MB"
            }
            Napier.w("[TicketViewModel] Image too large: ${sizeMB}MB (limit: 30MB)")
            // Too-large input sets the localized error and returns false. A valid image clears any
            // earlier error.
            return false
        }
        
        // Clear any previous error
        _imageSizeError.value = null
        
        val sizeMB = imageData.size / (1024 * 1024)
        Napier.i("[TicketViewModel] Image size validated: ${sizeMB}MB")
        return true
    }

    companion object
}
