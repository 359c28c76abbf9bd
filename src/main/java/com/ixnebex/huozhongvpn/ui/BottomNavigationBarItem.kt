package com.ixnebex.huozhongvpn.ui

import org.jetbrains.compose.resources.DrawableResource

/** One tab of the bottom bar: its label, the plain and selected icons, and the tab it opens */
data class BottomNavigationBarItem(
    val label: String,
    val icon: DrawableResource,
    val selectedIcon: DrawableResource,
    val screen: Screen.BottomNav
)
