package com.ixnebex.huozhongvpn.ui.Developer

import androidx.navigation.NavController

/** In-app destinations the developer dialog leads to. */
object DeeplinkNav {
    /** The developer screen (URL manager, connection, logs) that DeveloperMode registers. */
    const val DIAGNOSTICS = "Developer"
}

fun NavController.navigateWithDeepLink(route: String) = navigate(route)
