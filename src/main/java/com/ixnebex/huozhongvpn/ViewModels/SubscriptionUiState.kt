/*
 * Immutable snapshot of the subscription screen: plans grouped by role name, offered roles,
 * selected index and plan.
 */
package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.Network.SubscriptionPlan

data class SubscriptionUiState(
    val selectedRoleIndex: Int = 0,
    val plansPerRole: Map<String, List<SubscriptionPlan>> = emptyMap(),
    val selectedPlan: SubscriptionPlan? = null,
    val availableRoles: List<String> = emptyList()
)
