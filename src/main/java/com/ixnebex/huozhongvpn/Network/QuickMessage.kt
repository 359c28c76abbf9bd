package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

/**
 * Quick Message
 */

@Serializable
data class QuickMessage (
    val quickMessageId: String,
    val quickMessageOrder: Int,
    val chineseMessage: String,
    val englishMessage: String,
)
