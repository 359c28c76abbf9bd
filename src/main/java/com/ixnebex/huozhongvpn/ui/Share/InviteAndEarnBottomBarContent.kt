/*
 * Forwards the navigation controller, orientation and tablet flags to InviteAndEarnBottomBar,
 * passing landscape as its isLandscape argument.
 */
package com.ixnebex.huozhongvpn.ui.Share

import androidx.compose.runtime.Composable
import androidx.navigation.NavController

@Composable
internal fun InviteAndEarnBottomBarContent(
    navController: NavController,
    landscape: Boolean,
    isTablet: Boolean,
) {
    InviteAndEarnBottomBar(navController = navController, isLandscape = landscape, isTablet = isTablet)
}
