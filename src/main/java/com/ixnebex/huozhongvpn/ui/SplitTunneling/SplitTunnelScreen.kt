/*
 * Shows the split-tunnelling screen, which loads apps on entry and saves and applies the app and
 * website bypass choices when it leaves composition. It collects view-model flows and the locale,
 * and keeps local toggle and search text state. From these it derives selected and unselected app
 * lists and a filtered domain list. All values and setter lambdas are then passed to screenContent
 * inside ResponsiveUIProvider. On non-phone layouts it calls onFinish once and draws nothing.
 */
package com.ixnebex.huozhongvpn.ui.SplitTunneling

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.navigation.NavController

import com.ixnebex.huozhongvpn.ViewModels.AppInfoWithPainter
import com.ixnebex.huozhongvpn.ViewModels.HomeViewModel
import com.ixnebex.huozhongvpn.ViewModels.SplitTunnelingViewModel
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import com.ixnebex.huozhongvpn.shouldShowFunction
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.ResponsiveUIProvider
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager

import io.github.aakira.napier.Napier

import kotlinx.coroutines.CoroutineScope

import org.koin.compose.koinInject

@Composable
fun SpiltTunnelScreen(
    onFinish:()->Unit,
    coroutineScope: CoroutineScope,
    isDark :Boolean,
    homeViewModel: HomeViewModel,
    splitTunnelingViewModel: SplitTunnelingViewModel,
    navController: NavController
){
    val backStackEntry = navController.currentBackStackEntry
    // The effect is keyed on the back-stack entry read at this composition, so loadApps runs again
    // when a recomposition sees a different entry.
    LaunchedEffect(backStackEntry) {
        splitTunnelingViewModel.loadApps()
    }
    // Keyed on Unit, so this is registered once per entry into composition. On dispose the apps
    // are saved and then applied, and the websites after them.
    DisposableEffect(Unit) {
        onDispose {
            splitTunnelingViewModel.saveSelectedApps()
            splitTunnelingViewModel.setBypassApps()
            splitTunnelingViewModel.saveSelectedWebsites()
            splitTunnelingViewModel.setBypassWebsites()
        }
    }


    // Collecting the locale as state makes the screen recompose when it changes. The value reaches
    // screenContent as locate.
    val localeManager = koinInject<LocaleManager>()
    val locate by localeManager.currentLocale.collectAsState()
    val scaleFactor = LocalScaleFactor.current

    val isBypassActive by homeViewModel.isBypassSwitchChecked
    val vpnConnectionState by homeViewModel.connectionState.collectAsState()

    val checkedApps by splitTunnelingViewModel.checkedApps.collectAsState()
    val checkedWebsites by splitTunnelingViewModel.selectedWebsites.collectAsState()
    val appsWithPainters by splitTunnelingViewModel.appsWithPainters.collectAsState()


    var isAppsToggleChecked by remember { mutableStateOf(false) }
    var isDomainsToggleChecked by remember { mutableStateOf(false) }

    var domainInputText by remember { mutableStateOf("") }
    var searchAppResult by remember { mutableStateOf("") }
    var searchDomainResult by remember { mutableStateOf("") }


    // All effects and remembered state above are set up before this check. So on a non-phone
    // layout, leaving still runs the save and apply calls in onDispose.
    val isPhone = shouldShowFunction()
    if(!isPhone){
        // onFinish runs from an effect after composition, not during it, and the early return
        // skips all UI.
        LaunchedEffect(Unit) {
            onFinish()
        }
        return
    }


    val backgroundColor = if (isDark) Color(0xff2a2a2a) else (Color.White)
    // Contrast colour that is inverse to the theme: white on dark and near-black on light. It is
    // passed to screenContent.
    val backgroundColor2 = if (isDark) Color.White else Color(0xff1a1a1a)


    val scaleTab1 by animateFloatAsState(
        targetValue = if (isBypassActive) 1f else 0.5f, // Scale based on active state
        animationSpec = tween(durationMillis = 100)
    )

    // Without remember keys this stays current because derivedStateOf tracks the state reads
    // inside it: checkedApps, appsWithPainters and searchAppResult. Matching is by appName only,
    // so two apps sharing a name are both treated as checked if either is.
    val selectedApps by remember {
        derivedStateOf {
            val checkedAppNames = checkedApps.map { it.appName }.toSet()
            val appsWithPainterNames = appsWithPainters.map { it.appInfo.appName }.toSet()

            // 确保 checkedApps 列表中的应用不重复
            val correctAppsNotInAppsWithPainters = checkedApps.filterNot { it.appName in appsWithPainterNames }
            // Checked apps with no entry in appsWithPainters are wrapped with a null painter so
            // they still appear in the selected list.
            val correctAppsWithPainters = correctAppsNotInAppsWithPainters.map { AppInfoWithPainter(it, null) }

            // 过滤 appsWithPainters 中的“我选中了”数据
            val selectedAppsFromWithPainters = appsWithPainters.filter { AppInfoWithPaint ->
                val checkedAppNameCorrect = AppInfoWithPaint.appInfo.appName in checkedAppNames
                // A blank search matches every app. Otherwise the match is a case-insensitive
                // substring, so "chr" matches "Chrome".
                val checkedAppNameCorrect2 = if (searchAppResult.isBlank()) true else AppInfoWithPaint.appInfo.appName.contains(searchAppResult, ignoreCase = true)
                checkedAppNameCorrect && checkedAppNameCorrect2
            }

            val checkedAppsFiltered2 = correctAppsWithPainters.filter { AppInfoWithPainter ->
                if (searchAppResult.isBlank()) true else AppInfoWithPainter.appInfo.appName.contains(searchAppResult, ignoreCase = true)
            }

            // 生成最终的过滤列表 FilterAppsData
            val FilterAppsData = selectedAppsFromWithPainters + checkedAppsFiltered2

            // 获取未选中的应用，并对其进行搜索过滤
            val unselectedApps = appsWithPainters.filter { AppInfoWithPaint ->
                val checkedAppNameCorrect = AppInfoWithPaint.appInfo.appName in checkedAppNames
                // The unselected list holds painter-backed apps that are not checked, with the
                // same search rule applied.
                val checkedAppNameCorrect2 = if (searchAppResult.isBlank()) true else AppInfoWithPaint.appInfo.appName.contains(searchAppResult, ignoreCase = true)
                !checkedAppNameCorrect && checkedAppNameCorrect2
            }

            // first is the selected list and second is the unselected list.
            Pair(FilterAppsData, unselectedApps)
        }
    }

    val FilterDomainsData by remember {
        derivedStateOf {
            // Only already-selected websites are listed, filtered by searchDomainResult with the
            // same blank-or-substring rule used for apps.
            checkedWebsites.filter { domain ->
                if (searchDomainResult.isBlank()) true else domain.domainName.contains(searchDomainResult, ignoreCase = true)
            }
        }
    }

    // Delegates to the view model's mutable state, so onRefreshingChange writes go to the view
    // model and not to local state.
    var isRefreshing by splitTunnelingViewModel.isRefreshing
    var isProcessing by remember { mutableStateOf(false) }
    val onRefresh = {
        Napier.i("OnRefresh")
        splitTunnelingViewModel.refreshData()
    }
    // A pull gesture calls refreshData through onRefresh. The indicator follows the view model's
    // isRefreshing.
    val state = rememberPullRefreshState(isRefreshing, onRefresh)
    val keyboardController = LocalSoftwareKeyboardController.current
    ResponsiveUIProvider(
        scaleFactor = scaleFactor
    ) {
        // The screen holds the state and screenContent only renders it. Each change goes back
        // through the matching lambda, which sets the remembered variable and triggers
        // recomposition.
        screenContent(
            isDark = isDark,
            keyboardController = keyboardController,
            navController = navController,
            state = state,
            coroutineScope = coroutineScope,
            isRefreshing = isRefreshing,
            onRefreshingChange = { isRefreshing = it },
            refreshApps = onRefresh,
            locate = locate,
            isProcessing = isProcessing,
            onProcessingChange = { isProcessing = it },
            isBypassActive = isBypassActive,
            homeViewModel = homeViewModel,
            scaleFactor = scaleFactor,
            backgroundColor2 = backgroundColor2,
            splitTunnelingViewModel = splitTunnelingViewModel,
            checkedWebsites = checkedWebsites,
            vpnConnectionState = vpnConnectionState,
            isAppsToggleChecked = isAppsToggleChecked,
            onAppsToggleCheckedChange = { isAppsToggleChecked = it },
            searchAppResult = searchAppResult,
            onSearchAppResultChange = { searchAppResult = it },
            selectedApps = selectedApps,
            isDomainsToggleChecked = isDomainsToggleChecked,
            onDomainsToggleCheckedChange = { isDomainsToggleChecked = it },
            domainInputText = domainInputText,
            onDomainInputTextChange = { domainInputText = it },
            searchDomainResult = searchDomainResult,
            onSearchDomainResultChange = { searchDomainResult = it },
            FilterDomainsData = FilterDomainsData
        )
    }

}
