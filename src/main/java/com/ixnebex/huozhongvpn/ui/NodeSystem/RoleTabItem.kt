package com.ixnebex.huozhongvpn.ui.NodeSystem

import org.jetbrains.compose.resources.DrawableResource

// 角色
data class RoleTabItem(
    val tabName: String,
    val selectedIcon: DrawableResource? = null
)
