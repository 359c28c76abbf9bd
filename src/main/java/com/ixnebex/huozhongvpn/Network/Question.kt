/*
 * Holds a name and an integer type, serializable through kotlinx.serialization.
 */
package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

@Serializable
data class Question(
    val name: String,
    val type: Int
)
