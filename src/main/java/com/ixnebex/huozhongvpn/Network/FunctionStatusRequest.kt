/*
 * Wraps one required function status string for kotlinx serialization.
 */
package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

@Serializable
data class FunctionStatusRequest(
    val functionStatus: String,
)
