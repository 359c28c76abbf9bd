package com.ixnebex.huozhongvpn.ui.NodeSystem

import benefits.BenefitsItem

// 角色
data class RoleTabItem(
    val tabName: String,
    val selectedIcon: BenefitsItem? = null
)
