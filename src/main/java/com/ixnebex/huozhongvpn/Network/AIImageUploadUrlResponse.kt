/*
 * Carries an upload URL and image identifier decoded from serialized data.
 */
package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

/**
 * Neither field has a default, so decoding fails if either key is absent.
 */
@Serializable
data class AIImageUploadUrlResponse(
    val uploadUrl: String,
    val imageUUID: String
)
