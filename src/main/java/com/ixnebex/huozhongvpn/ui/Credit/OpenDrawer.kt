/*
 * Opens the given drawer, suspending until its open animation completes.
 */
package com.ixnebex.huozhongvpn.ui.Credit

import androidx.compose.material3.DrawerState

suspend fun openDrawer(drawerState: DrawerState) {
    drawerState.open()
}
