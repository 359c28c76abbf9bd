/*
 * Builds the plan screen from the state flows of two Koin-injected view models and the locale
 * manager. A locale-keyed effect resets the screen and loads payment options, plans for the
 * upper-cased locale, the role and the user info. The collected uiState supplies the role list and
 * selected index that drive the pager. Payment state both triggers the move to the web view and
 * feeds the dialogs drawn over the screen. One scroll state is shared by the current-plan card and
 * the benefits section, so a compare tap can scroll down to the benefits.
 */
package com.ixnebex.huozhongvpn.ui.Subscription

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.ixnebex.huozhongvpn.Platform
import com.ixnebex.huozhongvpn.ViewModels.PaymentState
import com.ixnebex.huozhongvpn.ViewModels.SubscriptionViewModel
import com.ixnebex.huozhongvpn.ViewModels.UserViewModel
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import com.ixnebex.huozhongvpn.ui.LocalResponsiveDimensions
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.Payment.PaymentDialogsSection
import com.ixnebex.huozhongvpn.ui.convertToDate
import com.ixnebex.huozhongvpn.ui.theme.BG_DARK
import com.ixnebex.huozhongvpn.ui.theme.BG_LIGHT
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import kotlinx.coroutines.launch
import org.koin.compose.koinInject

/**
 * Plans by tier: the current subscription, a tier selector over a pager of the tier's plans, and
 * the benefits comparison. Tapping a plan starts its payment; once the backend gives a payment
 * page, the screen opens it in paymentWebView. Pull down refreshes the plans.
 */
@Composable
fun SubscriptionPlanScreen(
    navController: NavController,
    isDarkTheme: Boolean,
    bottomBarPadding: Dp
) {
    val subscriptionViewModel = koinInject<SubscriptionViewModel>()
    val userViewModel = koinInject<UserViewModel>()
    val locale by koinInject<LocaleManager>().currentLocale.collectAsState()
    val scale = LocalScaleFactor.current
    val dimens = LocalResponsiveDimensions.current
    val scope = rememberCoroutineScope()

    val uiState by subscriptionViewModel.uiState.collectAsState()
    val isLoading by subscriptionViewModel.isLoadingViewModel.collectAsState()
    val isRefreshing by subscriptionViewModel.isRefreshingSubscriptionPlans.collectAsState()
    val paymentState by subscriptionViewModel.paymentState.collectAsState()
    val hasNavigatedToWebView by subscriptionViewModel.hasNavigatedToWebView.collectAsState()
    val role by userViewModel.userRole.collectAsState()
    val userData by userViewModel.userData.collectAsState()

    val validRoles = uiState.availableRoles
    // initialPage is read only when the pager state is first remembered; the page-count lambda
    // follows the current size of validRoles, so an empty role list gives zero pages.
    val pagerState = rememberPagerState(initialPage = uiState.selectedRoleIndex) { validRoles.size }
    val scrollState = rememberScrollState()
    // Holds the benefits section's position within the scrolling column; until the section reports
    // it, it stays 0 and a compare tap scrolls to the top.
    val benefitsY = remember { mutableFloatStateOf(0f) }

    // Every locale change reruns these calls, with the reset ahead of the fetches; the plans
    // request sends the locale upper-cased, so "en" becomes "EN".
    LaunchedEffect(locale) {
        subscriptionViewModel.resetForSubscriptionPlanScreen()
        subscriptionViewModel.fetchPaymentOptions()
        subscriptionViewModel.fetchSubscriptionPlansForLanguage(locale.uppercase())
        userViewModel.getUserRole()
        // The current-plan card's expiry comes from the user's info, loaded as the Me screen does.
        userViewModel.getUserInfo(false)
    }
    // The plans of the screen's language are shown as they arrive (and again after a refresh).
    val languageData by (if (locale == "en") subscriptionViewModel.subscriptionDataEN else subscriptionViewModel.subscriptionDataCN).collectAsState()
    // Keyed on the collected data value, so each new emission for the current language is applied
    // again through switchToLanguage.
    LaunchedEffect(languageData) { subscriptionViewModel.switchToLanguage(locale.uppercase()) }
    // currentPage changes as the pager moves, whether by swipe or by the animated jump from the
    // selector, and each new value is written back as the selected role.
    LaunchedEffect(pagerState.currentPage) { subscriptionViewModel.updateSelectedRoleIndex(pagerState.currentPage) }
    // A started payment opens its page once per transaction.
    LaunchedEffect(paymentState, hasNavigatedToWebView) {
        // Any state other than Pending ends the effect at once.
        val pending = paymentState as? PaymentState.Pending ?: return@LaunchedEffect
        // The URL is stored before navigating so the web view can read it. Setting the flag reruns
        // this effect, and on that run the check stops a second navigation for the same payment.
        if (!hasNavigatedToWebView) {
            subscriptionViewModel.setPaymentWebViewUrl(pending.sessionUrl)
            subscriptionViewModel.setHasNavigatedToWebView(true)
            navController.navigate("paymentWebView")
        }
    }

    // The refresh request also uses the upper-cased current locale; the spinner follows the view
    // model's refreshing flag.
    val pullState = rememberPullRefreshState(isRefreshing, {
        subscriptionViewModel.pullToRefreshSubscriptionPlans(locale.uppercase())
    })

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(if (isDarkTheme) BG_DARK else BG_LIGHT)
            .padding(bottom = bottomBarPadding)
            .pullRefresh(pullState)
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(scrollState)
                .padding(horizontal = dimens.horizontalPadding)
        ) {
            SubscriptionHeader(isDarkTheme, locale, scale)
            // The skeleton appears only while loading with no roles yet, so a reload after roles
            // exist keeps the real content on screen.
            if (isLoading && validRoles.isEmpty()) {
                SubscriptionPlanScreenSkeleton(isDarkTheme, scale)
            } else {
                // expiry is null while user data or its membership expiry is absent.
                CurrentSubscriptionCard(
                    role = role,
                    expiry = userData?.membershipExpiry?.let { convertToDate(it) },
                    isPressed = isDarkTheme,
                    currentLocale = locale,
                    scale = scale,
                    onComparePlansClick = { scope.launch { scrollState.animateScrollTo(benefitsY.floatValue.toInt()) } },
                    onNavigate = { navController.navigate(it) }
                )
                Spacer(Modifier.height(14.dp * scale))
                // With no roles, the screen shows the current-plan card, benefits and rewards, but
                // no selector or pager.
                if (validRoles.isNotEmpty()) {
                    RoleSelectorCard(validRoles, pagerState, isDarkTheme, locale, scale) { index ->
                        subscriptionViewModel.selectRoleIndex(index)
                        scope.launch { pagerState.animateScrollToPage(index) }
                    }
                    Spacer(Modifier.height(14.dp * scale))
                    SubscriptionPlansPager(
                        pagerState, validRoles, uiState, isDarkTheme, scale, userViewModel,
                        subscriptionViewModel, navController, Platform.isIOS
                    )
                }
                Spacer(Modifier.height(20.dp * scale))
                // The reported y is shifted by the current scroll offset to get a position in the
                // whole column: y 200 while scrolled 300 gives a target of 500.
                BenefitsSection(isDarkTheme, locale, scale) { y -> benefitsY.floatValue = y + scrollState.value }
                ExtraCreditsRewardCard(isDarkTheme, locale, scale)
            }
        }
        // Drawn after the column, so it sits on top at the top centre.
        PullRefreshIndicator(isRefreshing, pullState, Modifier.align(Alignment.TopCenter))
    }
    // Placed outside the Box, so the dialogs get the full payment state even while the skeleton
    // shows.
    PaymentDialogsSection(paymentState, isDarkTheme, locale, scale, subscriptionViewModel, navController)
}
