/*
 * Deserializes an upload response holding an upload URL and the JSON imageUUID value.
 */
package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UploadUrlResponse(
    val uploadUrl:String,
    @SerialName("imageUUID") val imageUuid:String
)
