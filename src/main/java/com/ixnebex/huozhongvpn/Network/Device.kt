/*
 * Serializable pair of a device name and its status, both plain strings.
 */
package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

@Serializable
data class Device(
    val name: String,
    val status: String
)
