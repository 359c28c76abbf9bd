package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so a body lacking any key still decodes.
 */
@Serializable
data class ErrorResponse(
    val field: String? = null, // Nullable for field
    val errorCode: String? = null, // Nullable for errorCode
    val message: String? = null // Nullable for message
)
