package com.ixnebex.huozhongvpn.ViewModels

/**
 * 待发送消息
 */
data class PendingMessage(
    val tempId: String,
    val messageText: String,
    val imageUuids: List<String>,
    val uploadProgress: Map<String, Float> = emptyMap(), // uuid -> 进度
    val isUploading: Boolean = true, // 是否正在上传
    val failedUploads: Set<String> = emptySet(), // 上传失败的 uuid 集合
    val hasPermanentError: Boolean = false // 是否有永久性错误
)
