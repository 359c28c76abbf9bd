/*
 * Immutable state of an outgoing chat message whose images are uploading; defaults describe a
 * fresh upload with no failures.
 */
package com.ixnebex.huozhongvpn.ViewModels

data class ChatPanelPendingMessage(
    val tempId: String,
    val messageText: String,
    val imageUuids: List<String>,
    val uploadProgress: Map<String, Float> = emptyMap(),
    val isUploading: Boolean = true,
    val failedUploads: Set<String> = emptySet(),
    val hasPermanentError: Boolean = false
)
