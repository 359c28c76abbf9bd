/*
 * Serializable DNS reply read from the capitalized Status and Answer keys; a missing Answer gives
 * an empty list.
 */
package com.ixnebex.huozhongvpn.Network

import com.ixnebex.huozhongvpn.Core.Answer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DnsResponse(
    @SerialName("Status") val status: Int,
    @SerialName("Answer") val answer: List<Answer> = emptyList()
)
