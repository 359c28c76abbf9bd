package com.ixnebex.huozhongvpn

import androidx.navigation.compose.composable
import com.ixnebex.huozhongvpn.ViewModels.ChangeURLViewModel
import com.ixnebex.huozhongvpn.ViewModels.DeveloperViewModel
import com.ixnebex.huozhongvpn.ui.Developer.DeveloperModeDialog
import com.ixnebex.huozhongvpn.ui.Developer.DeveloperScreen
import org.koin.compose.viewmodel.koinViewModel
import org.koin.dsl.module

/**
 * Called by name from VpnApplication before Koin starts: registers the developer view models,
 * the "Developer" route (URL manager, connection editor and logs pages) and the passkey dialog
 * that the five taps on the About logo open.
 */
fun initDeveloperMode() {
    DeveloperMode.koinModule = module {
        // One instance, so the live, Xray and crash log pages share their logging state.
        single { DeveloperViewModel(get(), get(), get()) }
        factory { ChangeURLViewModel(get(), get()) }
    }
    DeveloperMode.routeBuilder = { scope, isDarkTheme, navController, homeViewModel, userViewModel ->
        composable("Developer") {
            DeveloperScreen(scope, isDarkTheme, navController, homeViewModel, koinViewModel<ChangeURLViewModel>(), userViewModel)
        }
    }
    DeveloperMode.dialogContent = { visible, onDismiss, isDark, navController ->
        if (visible) DeveloperModeDialog(onDismiss, isDark, navController)
    }
}
