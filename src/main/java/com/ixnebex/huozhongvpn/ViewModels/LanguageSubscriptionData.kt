package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.Network.SubscriptionPlan

/**
 * 订阅数据类
 */
data class LanguageSubscriptionData(
    val plans: List<SubscriptionPlan> = emptyList(),
    val plansPerRole: Map<String, List<SubscriptionPlan>> = emptyMap(),
    val availableRoles: List<String> = emptyList()
)
