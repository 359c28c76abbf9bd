/*
 * Models a payload with one message string, which kotlinx.serialization can encode and decode.
 */
package com.ixnebex.huozhongvpn.Event

import kotlinx.serialization.Serializable

@Serializable
data class TrackingResponse(val message: String)
