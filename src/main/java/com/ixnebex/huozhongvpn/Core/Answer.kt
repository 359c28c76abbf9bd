package com.ixnebex.huozhongvpn.Core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 *  接收到的数据体答案
 */
@Serializable
data class Answer(
    val name: String,
    @SerialName("TTL") val ttl: Int,
    val type: Int,
    val data: String
)
