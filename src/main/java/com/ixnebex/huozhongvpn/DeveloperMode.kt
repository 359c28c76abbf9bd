package com.ixnebex.huozhongvpn

import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import com.ixnebex.huozhongvpn.ViewModels.HomeViewModel
import com.ixnebex.huozhongvpn.ViewModels.UserViewModel
import kotlinx.coroutines.CoroutineScope
import org.koin.core.module.Module

/**
 * Holds developer-only content (routes, dialogs, koin modules).
 *
 * By default all values are null.
 */
object DeveloperMode {
    /**
     * Filled by initDeveloperMode; callers must null-check each before use. The route builder gets
     * the nav graph being built with the scope, dark-theme flag, controller and shared view models.
     */
    var routeBuilder: (NavGraphBuilder.(CoroutineScope, Boolean, NavHostController, HomeViewModel, UserViewModel) -> Unit)? = null
    var dialogContent: (@Composable (Boolean, () -> Unit, Boolean, NavController) -> Unit)? = null
    var koinModule: Module? = null
}
