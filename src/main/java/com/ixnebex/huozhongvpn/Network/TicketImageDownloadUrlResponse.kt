/*
 * Carries one ticket image download URL, decoded by kotlinx.serialization.
 */
package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

/**
 * Decoding fails if downloadUrl is missing, since it has no default.
 */
@Serializable
data class TicketImageDownloadUrlResponse(
    val downloadUrl: String // 图片下载地址
)
