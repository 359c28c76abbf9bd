/*
 * Serializable pair of an image upload URL and that image's UUID.
 */
package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

@Serializable
data class TicketImageUploadUrlResponse(
    val uploadUrl: String,
    val imageUUID: String
)
