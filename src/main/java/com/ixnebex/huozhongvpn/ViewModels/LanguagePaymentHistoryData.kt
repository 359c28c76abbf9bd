package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.Network.PaymentHistory

/**
 * 支付历史数据类
 */
data class LanguagePaymentHistoryData(
    val paymentHistory: List<PaymentHistory> = emptyList()
)
