/*
 * Shows the user's credit balance and the credit plans they can redeem, and asks for confirmation
 * before a redemption. View models and services come from Koin, and their flows are collected into
 * Compose state. On entry the screen refreshes the access token and the user and credit data. It
 * then retries the refresh every five seconds until the credit, the plans and the role are all
 * present. Everything is handed to CreditPointScreenContent as state holders. The confirmation
 * dialog appears only while the view model's flag is set and a plan is selected.
 */
package com.ixnebex.huozhongvpn.ui.Credit

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.DrawerState
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import com.ixnebex.huozhongvpn.Network.CreditPlans
import com.ixnebex.huozhongvpn.ViewModels.CreditPlanState
import com.ixnebex.huozhongvpn.ViewModels.CreditViewModel
import com.ixnebex.huozhongvpn.ViewModels.UserViewModel
import com.ixnebex.huozhongvpn.auth.AuthenticationService
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.rememberStatusBarHeight
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager

import androidx.compose.material.pullrefresh.rememberPullRefreshState

import io.github.aakira.napier.Napier

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

import org.koin.compose.currentKoinScope

@Composable
fun CreditPointScreen(drawerState: DrawerState,
    coroutineScope: CoroutineScope,
    isDarkTheme: Boolean,navController:NavController,userViewModel:UserViewModel
) {
    // Each Koin lookup is keyed on the scope, so the same instance is kept across recompositions
    // until the scope changes.
    val koinScope = currentKoinScope()
    val localeManager =remember(koinScope) {
        koinScope.get<LocaleManager>()
    }
    // Only the exact value "en" picks the English plan title; any other locale gets the Chinese
    // title.
    val currentLocale = localeManager.currentLocale.collectAsState()
    val scale = LocalScaleFactor.current
    val creditViewModel =remember(koinScope) {
        koinScope.get<CreditViewModel>()
    }

    val credit = userViewModel.credit.collectAsState()
    val creditPlanState by creditViewModel.creditPlanState.collectAsState()
    // The loaded plans, or the cached ones while loading or after an error.
    val creditPlans = rememberUpdatedState(
        when (val state = creditPlanState) {
            is CreditPlanState.Success -> state.data
            is CreditPlanState.Loading -> state.cachedCreditPlans.orEmpty()
            is CreditPlanState.Error -> state.cachedCreditPlans.orEmpty()
            CreditPlanState.Idle -> emptyList()
        }
    )
    // Set by the content when a plan is tapped; it must be non-null together with the dialog flag
    // for the dialog to show.
    var selectedPlan =remember{ mutableStateOf<CreditPlans?>(null) }
    val showConfirmationDialog by creditViewModel.showConfirmationDialog.collectAsState()


    // 状态栏高度
    val statusBarHeight = rememberStatusBarHeight()

    val authService = remember(koinScope) {
        koinScope.get<AuthenticationService>()
    }

    val userRole = userViewModel.userRole.collectAsState()

    // Runs once per entry into composition, not on recomposition.
    LaunchedEffect(Unit) {
        authService.refreshAccessToken()
    }

    // Hides the dialog on leaving, so the view model's flag does not reopen it on the next visit.
    DisposableEffect(Unit) {
        onDispose {
            creditViewModel.hideConfirmationDialog()
        }
    }

    // 确认对话框
    if (showConfirmationDialog && selectedPlan.value != null) {
        // The non-null check above guards the !! reads for this composition.
        ConfirmRedeemCreditItemDialog(
            onDismissRequest = { onConfirmationDismissed(creditViewModel, selectedPlan) },
            isDarkTheme = isDarkTheme,
            planRequiredPoints = selectedPlan.value!!.pointsRequired,
            planName = if (currentLocale.value == "en")selectedPlan.value!!.title else selectedPlan.value!!.chineseTitle,
            redemptionId = selectedPlan.value!!.redemptionId,
            creditViewModel = creditViewModel,
            userViewModel = userViewModel,
            navController = navController
        )
    }

    // 下拉刷新状态
    // The view model's refresh flag; the desktop drag in the content also sets it at once.
    val isRefreshing = remember { mutableStateOf(false) }
    // Mirrors the flow into a writable state, so the content can also set it, and the pull
    // indicator follows both sources.
    LaunchedEffect(creditViewModel) {
        creditViewModel.isRefreshing.collect { isRefreshing.value = it }
    }
    // Passed to the content as dragTriggered.
    val shouldTriggerRefresh = remember { mutableStateOf(false) }
    val refreshScope = rememberCoroutineScope()

    // One lambda shared by the pull gesture, the content and the retry loop, so every refresh path
    // does the same work.
    val pullToRefresh = { onPullToRefresh(userViewModel, creditViewModel) }

    val pullRefreshState = rememberPullRefreshState(
        refreshing = isRefreshing.value,
        onRefresh = { invokeOnRefresh(pullToRefresh) },
    )

    val infiniteTransition = rememberInfiniteTransition()
    // Moves between 0.3 and 0.7 over 1000 ms, then reverses, endlessly; the content reads it
    // through the State.
    val alpha = infiniteTransition.animateFloat(
        initialValue = 0.3f,
        targetValue = 0.7f,
        animationSpec = infiniteRepeatable(
            animation = tween(1000, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse
        )
    )

    // 页面级刷新逻辑
    LaunchedEffect(Unit) {
        // The user data is refreshed before the credit data.
        userViewModel.refreshData()
        creditViewModel.refreshData()
    }

    LaunchedEffect(Unit) {
        delay(5000)  // 初始延迟5秒
        // The State reads give current values on every pass. For example, if the plans arrive
        // after 12 s, refreshes run at 5 s and 10 s, and the check at 15 s ends the loop. The loop
        // is cancelled when the screen leaves composition.
        while (credit.value == null || creditPlans.value.isEmpty() || userRole.value == null) {
            pullToRefresh()
            delay(5000)  // 后续每5秒检查一次
        }
    }

    BoxWithConstraints {
        // Widths above 900 dp count as wide.
        val isWideScreen = maxWidth > 900.dp

        Surface(
            modifier = Modifier.fillMaxSize().background(Color(0xFFFAF8F5))
        ) {
           // The content call returns a composable function, and the trailing () invokes it. State
           // objects rather than values are passed, so the content reads current values on its
           // own.
           CreditPointScreenContent(
               pullRefreshState = pullRefreshState,
               scope = refreshScope,
               isRefreshing = isRefreshing,
               onRefresh = pullToRefresh,
               dragTriggered = shouldTriggerRefresh,
               scale = scale,
               isWideScreen = isWideScreen,
               coroutineScope = coroutineScope,
               drawerState = drawerState,
               creditPlans = creditPlans,
               alpha = alpha,
               currentLocale = currentLocale,
               isDarkTheme = isDarkTheme,
               creditPoint = credit,
               creditViewModel = creditViewModel,
               navController = navController,
               userRole = userRole,
               selectedPlan = selectedPlan
           )()
        }
    }
}

/**
 * Clearing both the flag and the selection makes the dialog condition false.
 */
private fun onConfirmationDismissed(creditViewModel:CreditViewModel,selectedPlan:MutableState<CreditPlans?>){
    creditViewModel.hideConfirmationDialog()
    selectedPlan.value = null
}

/**
 * Logs, then refreshes the user data before the credit data.
 */
private  fun onPullToRefresh(userViewModel: UserViewModel,creditViewModel: CreditViewModel){
   Napier.i("[CreditSystemPage] - Pull to Refresh")
    userViewModel.refreshData()
    creditViewModel.refreshData()
}

/**
 * Used only as the pull-refresh onRefresh callback; it forwards to the shared lambda.
 */
private fun invokeOnRefresh(pullToRefresh:() -> Unit){
    pullToRefresh()
}
