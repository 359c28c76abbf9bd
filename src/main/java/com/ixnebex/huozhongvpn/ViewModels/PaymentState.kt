/*
 * Models each stage of a payment as a sealed set of states, so a `when` over them can cover every
 * case without an else branch. Session and outcome states carry a transaction id, and `Pending`
 * and `Completed` may also carry the plan.
 */
package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.Network.SubscriptionPlan

// 支付状态
sealed class PaymentState {
    object Idle : PaymentState() // 初始空闲状态
    /**
     * `attemptNumber` starts at 1 when not given; `InitiationFailed` also records an attempt
     * number alongside its message.
     */
    data class Initiating(val attemptNumber: Int = 1) : PaymentState() // 支付会话初始化中
    // 支付会话成功初始化，等待用户支付
    data class Pending(
        val sessionUrl: String?,
        val transactionId: String,
        val plan: SubscriptionPlan? = null  // 支付的套餐信息
    ) : PaymentState()

    // 支付成功完成
    data class Completed(
        val transactionId: String,
        val plan: SubscriptionPlan? = null
    ) : PaymentState()

    // 支付失败
    data class Failed(val transactionId: String) : PaymentState()
    // 支付被用户取消
    data class Cancelled(val transactionId: String) : PaymentState()
    // 支付等待超时
    data class Timeout(val transactionId: String) : PaymentState()
    // 支付会话初始化失败
    data class InitiationFailed(val message: String, val attemptNumber: Int) : PaymentState()
}
