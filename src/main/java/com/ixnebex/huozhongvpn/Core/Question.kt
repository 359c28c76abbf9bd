/*
 * A serializable value that pairs a name with an integer type code.
 */
package com.ixnebex.huozhongvpn.Core

import kotlinx.serialization.Serializable

@Serializable
data class Question(
    val name: String,
    val type: Int
)
