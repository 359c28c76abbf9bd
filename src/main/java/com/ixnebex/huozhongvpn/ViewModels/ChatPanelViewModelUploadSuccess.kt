package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.Network.ChatPanelImageUploadUrlResponse

/**
 * Progress is keyed by tempUuid, which must match the id of the pending message shown while the
 * upload runs.
 */
private class ChatPanelViewModelUploadSuccess(
    private val model: ChatPanelViewModel,
    private val uploadResponse: ChatPanelImageUploadUrlResponse,
    private val imageData: ByteArray,
    private val tempUuid: String
) {
    // Uploads the image to the presigned URL and reports progress on the pending message
    suspend fun invokeSuspend() =
        model.apiService.uploadChatPanelImageToPresignedUrl(
            uploadResponse.uploadUrl,
            imageData
        ) { progress ->
            model.updatePendingMessageProgress(tempUuid, progress)
        }
}
