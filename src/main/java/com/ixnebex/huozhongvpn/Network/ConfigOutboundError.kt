/*
 * Holds an error response body that kotlinx.serialization can decode.
 */
package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

@Serializable
data class ConfigOutboundError(val message: String,
                                   val status: Int? = null,
                                   val errorCode: String? = null,
                                   val timestamp: String? = null,
                                   val path: String? = null,
                                   val userid: String? = null)
