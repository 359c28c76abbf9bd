package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

// 交易历史实体类
@Serializable
data class PaymentHistory(
    val gatewayName: String,
    val transactionId: String,
    val amount: Int,
    val paymentProcessor: String,
    val planName: String,
    val planTitle: String,
    val role: String,
    val timestamp: Long,
    val status: String
)
