/*
 * Serializable wrapper holding one image download URL as a plain string.
 */
package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

@Serializable
data class AIImageDownloadUrlResponse(
    val downloadUrl: String
)
