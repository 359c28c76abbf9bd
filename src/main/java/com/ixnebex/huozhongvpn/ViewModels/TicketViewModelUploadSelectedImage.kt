/*
 * Shows a picked image in a ticket conversation right away as a placeholder message, uploads the
 * bytes through a presigned URL, then points the placeholder at the server image id and sends it
 * as a chat message. Several state flows are kept in step. `_messages` is keyed by work order,
 * while `_uploadingMessages` and `_uploadProgress` are keyed by the client uuid. The bitmap cache
 * is published through `_imageBitmaps`. Progress goes to 0 when the upload starts, 1 on success
 * and -1 on failure or exception; after a failure, a two-second pause is followed by
 * `clearUploadState` undoing the placeholder.
 */
package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.Network.Message
import com.ixnebex.huozhongvpn.ui.loadImageBitmapFromByteArray
import io.github.aakira.napier.Napier
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.datetime.Clock

internal suspend fun TicketViewModel.uploadSelectedImage(
    imageData: ByteArray,
    uuid: String,
    workOrderId: String,
    locale: String = "en"
) {
    // Reads the list fresh on each call, and an unknown work order gives an empty list, so each
    // write builds on the latest list rather than on a copy taken at the start.
    fun getCurrentMessages(): List<Message> = _messages.value[workOrderId] ?: emptyList()

    // Undoes what the start of the upload set up: it drops any message whose data equals the uuid,
    // clears the uuid's uploading and progress entries, releases the temporary image data and
    // publishes the error text.
    fun clearUploadState(errorMessage: String) {
        _messages.value = _messages.value.toMutableMap().apply {
            this[workOrderId] = getCurrentMessages().filter { it.data != uuid }
        }
        _uploadingMessages.value = _uploadingMessages.value.toMutableMap().apply { remove(uuid) }
        _uploadProgress.value = _uploadProgress.value.toMutableMap().apply { remove(uuid) }
        // The flag is recomputed from the map because other uploads may still be running.
        _hasActiveUploads.value = _uploadingMessages.value.isNotEmpty()
        removeTemporaryImageData(uuid)
        _imageSizeError.value = errorMessage
    }

    try {
        // A null decode result does not stop the upload; only the local preview is missing.
        val imageBitmap = loadImageBitmapFromByteArray(imageData)
        if (imageBitmap != null) {
            memoryImageCache[uuid] = imageBitmap
            _imageBitmaps.value = memoryImageCache.toMap()
        }

        // The data field holds the client uuid; later steps find this placeholder by matching it.
        // It has no server id (0) until the upload is sent as a message.
        val message = Message(
            messageText = "",
            images = listOf(uuid),
            senderType = "USER",
            ticketMessageId = 0L,
            senderId = "user",
            createdAt = Clock.System.now().toEpochMilliseconds(),
            senderUsername = ""
        )

        // Each flow gets a new map copy instead of an in-place change, so observers receive a new
        // value.
        _uploadingMessages.value = _uploadingMessages.value.toMutableMap().apply {
            this[uuid] = message
        }
        _hasActiveUploads.value = _uploadingMessages.value.isNotEmpty()
        _messages.value = _messages.value.toMutableMap().apply {
            this[workOrderId] = getCurrentMessages() + message
        }
        _uploadProgress.value = _uploadProgress.value.toMutableMap().apply {
            this[uuid] = 0.0f
        }

        Napier.i("[TicketViewModel] Started upload for selected image $uuid")

        // Both network steps run under `applicationScope`'s context. The presign response supplies
        // the upload URL and the server's id for the image.
        val uploadParams = withContext(applicationScope.coroutineContext) {
            fetchPresignedUrlResponse(this@uploadSelectedImage, workOrderId)
        }
        val uploadUrl = uploadParams.uploadUrl
        val serverImageUuid = uploadParams.imageUUID
        val success = withContext(applicationScope.coroutineContext) {
            uploadImageWithProgress(uploadUrl, imageData, uuid)
        }

        if (success) {
            Napier.i("[TicketViewModel] - Selected image uploaded successfully! Client UUID: $uuid, Server UUID: $serverImageUuid")
            _uploadProgress.value = _uploadProgress.value.toMutableMap().apply {
                this[uuid] = 1.0f
            }
            // Points the placeholder's image at the server id, so the message now names the stored
            // image instead of the local one.
            _messages.value = _messages.value.toMutableMap().apply {
                this[workOrderId] = getCurrentMessages().map { messageItem ->
                    if (messageItem.data == uuid) {
                        messageItem.copy(images = listOf(serverImageUuid))
                    } else {
                        messageItem
                    }
                }
            }
            // The bitmap may be missing if the local decode failed; the upload itself still succeeded
            if (imageBitmap != null) {
                // Moves the cached bitmap from the client key to the server key, so the preview
                // carries over without a new decode.
                memoryImageCache[serverImageUuid] = imageBitmap
            }
            memoryImageCache.remove(uuid)
            _imageBitmaps.value = memoryImageCache.toMap()
            sendMessage(workOrderId, "", serverImageUuid)
            // Keeps the upload indicator up for one second after the send before the uploading
            // state is cleared.
            delay(1000)
            _uploadingMessages.value = _uploadingMessages.value.toMutableMap().apply {
                remove(uuid)
            }
            _uploadProgress.value = _uploadProgress.value.toMutableMap().apply {
                remove(uuid)
            }
            _hasActiveUploads.value = _uploadingMessages.value.isNotEmpty()
            removeTemporaryImageData(uuid)
            fetchDownloadUrl(workOrderId, serverImageUuid)
            Napier.i("[TicketViewModel] Cleaned up upload state for selected image $uuid -> $serverImageUuid")
        } else {
            Napier.e("[TicketViewModel] - Selected image upload failed for $uuid")
            _uploadProgress.value = _uploadProgress.value.toMutableMap().apply {
                // Sets -1 so the failure can be shown during the two-second wait before the entry
                // is removed.
                this[uuid] = -1.0f
            }
            // Only "en" gets English text; "zh" and every other locale get the Chinese text.
            val uploadFailedMessage = when (locale) {
                "zh" -> "图片上传失败，请重试"
                "en" -> "Image upload failed, please retry"
                else -> "图片上传失败，请重试"
            }
            delay(2000)
            clearUploadState(uploadFailedMessage)
        }
    } catch (e: Exception) {
        Napier.e("[TicketViewModel] - Error uploading selected image: ${e.message}")
        _uploadProgress.value = _uploadProgress.value.toMutableMap().apply {
            this[uuid] = -1.0f
        }
        val uploadErrorMessage = when (locale) {
            "zh" -> "图片上传出错: ${e.message}"
            "en" -> "Image upload error: ${e.message}"
            else -> "图片上传出错: ${e.message}"
        }
        delay(2000)
        clearUploadState(uploadErrorMessage)
    }
}
