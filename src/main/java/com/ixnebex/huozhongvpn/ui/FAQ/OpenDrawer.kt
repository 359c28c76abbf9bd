package com.ixnebex.huozhongvpn.ui.FAQ

import androidx.compose.material3.DrawerState

/**
 * Returns only after the drawer finishes opening, so callers need a coroutine.
 */
private suspend fun openDrawer(drawerState: DrawerState) {
    drawerState.open() // Suspends until drawer is open
}
