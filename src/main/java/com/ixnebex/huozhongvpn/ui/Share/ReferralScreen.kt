/*
 * Compose screen that shows the user's referral code with pull-to-refresh and turns the result of
 * a redeem request into a popup. State from ReferralViewModel, LocaleManager and Koin-injected
 * services is collected into Compose State, and most of it is passed to ReferralTopBar and
 * ReferralScreenBoxContent as State objects so they read it themselves. A LaunchedEffect watches
 * the redeem API result, the promo code status and the redeem origin, and calls a show-dialog
 * method on the view model. Separately, promotionDialogState decides which popup is drawn, and
 * each popup's dismiss hides the dialog and resets the redeem status. Screen data is requested
 * once when the screen enters composition.
 */
package com.ixnebex.huozhongvpn.ui.Share

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import com.ixnebex.huozhongvpn.Network.ApiState
import com.ixnebex.huozhongvpn.PromoCodeStatus
import com.ixnebex.huozhongvpn.ReferralRedeemContext
import com.ixnebex.huozhongvpn.ReferralRedemptionDialogStates
import com.ixnebex.huozhongvpn.ViewModels.CreditViewModel
import com.ixnebex.huozhongvpn.ViewModels.ReferralViewModel
import com.ixnebex.huozhongvpn.auth.AuthenticationService
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager

import io.github.aakira.napier.Napier

import org.koin.compose.koinInject

/**
 * The opt-in is required because rememberPullRefreshState comes from the experimental material
 * pullrefresh API.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ReferralScreen(
    navController: NavController,
    isDarkTheme: Boolean,
    referralViewModel: ReferralViewModel
) {
    val localeManager = koinInject<LocaleManager>()
    // Kept as a State rather than a value, so the top bar and content recompose on locale changes
    // without this screen reading it.
    val currentLocale = localeManager.currentLocale.collectAsState()

    val coroutineScope = rememberCoroutineScope()
    val authService = koinInject<AuthenticationService>()
    val promotionCreditViewModel = koinInject<CreditViewModel>()

    // A remembered flag that is handed to ReferralTopBar, so it lives as long as this screen's
    // composition.
    val hasNavigatedBack = remember { mutableStateOf(false) }

    // The State object is passed to ReferralScreenBoxContent as promoCode, while the delegated
    // referralCode below is read here to build the displayed text.
    val referralCodeState = referralViewModel.referralCode.collectAsState()
    val referralCode by referralCodeState
    val clipboardManager: ClipboardManager = LocalClipboardManager.current
    val scaleFactor = LocalScaleFactor.current

    var isToggled by remember { mutableStateOf(false) }

    // Delegating with var reads the view model's state, and the same isRefreshing object is also
    // handed to the content, so both see one refreshing flag.
    var isRefresh by referralViewModel.isRefreshing
    // Passed to the content as dragTriggered, so the content can read and update it.
    val isDragged = remember {
        mutableStateOf(false)
    }

    // Remembered with the view model as key, so the lambda keeps the same identity across
    // recompositions and is replaced only when a different view model is passed; the pull state
    // and the content get this same instance.
    val pullRefreshAction = remember(referralViewModel) { {
        Napier.i("[PromotionScreen] - Pull to Refresh")
        referralViewModel.refreshData()
    }}

    // Rebuilt on every recomposition from the latest referral code, so the shown text follows the
    // view model's flow.
    val annotatedString = buildAnnotatedString {
        append("${referralCode?.referralCode}")
        Napier.i("Promo Code" + referralCode)
    }
    // The pull indicator shows as refreshing while isRefresh is true, and a completed pull calls
    // pullRefreshAction.
    val state = rememberPullRefreshState(refreshing = isRefresh, onRefresh = pullRefreshAction)

    // Observe the current API state from ViewModel
    val redeemApiState by referralViewModel.apiState.collectAsState()

    // Track whether the current redeem request originated from the promotion screen
    val redeemTriggeredAt by referralViewModel.currentRedeemContext.collectAsState()

    // Observe promotion dialog state to determine which dialog (if any) should be shown
    val promotionDialogState by referralViewModel.promotionDialogState.collectAsState()

    // Observe the current promo code validation status
    val promoCodeState by referralViewModel.promoCodeState.collectAsState()

    // Loading state of the referral view model
    val isLoadingViewModelReferral = referralViewModel.isLoadingViewModel.collectAsState()

    val keyboardController = LocalSoftwareKeyboardController.current

    // Current values used as keys of the redeem effect
    val apiState = redeemApiState
    // These copies are the effect keys, so the effect restarts whenever the API state, the code
    // status or the redeem origin changes.
    val promoCodeRedeemState = promoCodeState
    val redeemSource = redeemTriggeredAt

    // Handle redeem API result ONLY when it is triggered from promotion screen
    LaunchedEffect(apiState, promoCodeRedeemState, redeemSource) {
        // Redeems started from another context, such as sign-up, are skipped, so this screen opens
        // no dialog for them.
        if (redeemTriggeredAt == ReferralRedeemContext.PROMOTION_SCREEN) {

            when (redeemApiState) {

                is ApiState.Success -> {
                    // Redeem succeeded → show success dialog
                    Napier.i("[ReferralScreen] - Redeem success detected")
                    // The success dialog is requested before the access token refresh.
                    referralViewModel.showSuccessDialog(ReferralRedeemContext.PROMOTION_SCREEN)

                    // Refresh access token
                    authService.refreshAccessToken()
                }

                is ApiState.Error -> {
                    // Redeem failed → decide which error dialog to show
                    when (promoCodeState) {
                        // On error the promo code status picks the dialog: USED gives the used
                        // dialog, SELF the self dialog, and ERROR or any other status the generic
                        // error dialog. For example, an Error result with status SELF calls
                        // showSelfDialog.
                        PromoCodeStatus.USED -> {
                            Napier.i("[ReferralScreen] - Used code detected")
                            referralViewModel.showUsedDialog(ReferralRedeemContext.PROMOTION_SCREEN)
                        }
                        PromoCodeStatus.SELF -> {
                            Napier.i("[ReferralScreen] - Own code detected")
                            referralViewModel.showSelfDialog(ReferralRedeemContext.PROMOTION_SCREEN)
                        }
                        PromoCodeStatus.ERROR -> {
                            Napier.i("[ReferralScreen] -  Invalid code detected")
                            referralViewModel.showErrorDialog(ReferralRedeemContext.PROMOTION_SCREEN)
                        }
                        else -> {
                            // The explicit cast is needed because redeemApiState is a delegated
                            // property, which Kotlin cannot smart cast; it cannot fail here since
                            // this branch only runs for ApiState.Error.
                            Napier.e("[ReferralScreen] Redeem Error - " + (redeemApiState as ApiState.Error).message)
                            println("[ReferralScreen] - Check PromoCodeState: $promoCodeState")
                            referralViewModel.showErrorDialog(ReferralRedeemContext.PROMOTION_SCREEN)
                        }
                    }
                }

                // Redeem is in progress
                ApiState.Loading -> {
                    // Loading only logs; no dialog is requested until a Success or Error arrives.
                    Napier.i("[ReferralScreen] - Redeem in progress...")
                }

                else -> Unit
            }
        }
    }

    // Only the dialog state is read here, so at most one popup is drawn.
    // ReferralRedemptionDuringSignUp and Hidden draw nothing on this screen.
    when (promotionDialogState) {
        is ReferralRedemptionDialogStates.SuccessReferralRedemption -> {

            // Every dismiss first hides the dialog for PROMOTION_SCREEN and then resets the redeem
            // status. Only the success popup also gets the navController and the credit view
            // model.
            RedeemPromoSuccessPopUp(
                onDismissRequest = remember(referralViewModel) {
                    { referralViewModel.hideDialogForContext(ReferralRedeemContext.PROMOTION_SCREEN)
                        referralViewModel.resetRedeemStatus() }
                },
                navController = navController,
                isDarkTheme = isDarkTheme,
                creditViewModel = promotionCreditViewModel
            )
        }

        // Redeem failed
        is ReferralRedemptionDialogStates.FailedReferralRedemption -> {

            // Shown for a failed redemption; dismissal follows the same hide-then-reset order as
            // the success popup.
            RedeemPromoFailPopUp(
                onDismissRequest = remember(referralViewModel) {
                    {referralViewModel.hideDialogForContext(ReferralRedeemContext.PROMOTION_SCREEN)
                        referralViewModel.resetRedeemStatus()}
                },
                isDarkTheme = isDarkTheme
            )
        }

        // User attempted to redeem their own code
        is ReferralRedemptionDialogStates.SelfReferralRedemption -> {

            // Shown when the user entered their own code; dismissal hides and resets like the
            // others.
            RedeemPromoSelfPopUp(
                onDismissRequest = remember(referralViewModel) {
                    {referralViewModel.hideDialogForContext(ReferralRedeemContext.PROMOTION_SCREEN)
                        referralViewModel.resetRedeemStatus()}
                },
                isDarkTheme = isDarkTheme
            )
        }

        // Promo code has already been used previously
        is ReferralRedemptionDialogStates.UsedReferralRedemption -> {

            // Shown when the code was already used; dismissal hides and resets like the others.
            RedeemPromoUsedPopUp(
                onDismissRequest = remember(referralViewModel) {
                    {referralViewModel.hideDialogForContext(ReferralRedeemContext.PROMOTION_SCREEN)
                        referralViewModel.resetRedeemStatus()}
                },
                isDarkTheme = isDarkTheme
            )
        }


        // No dialog is shown on this screen for these states
        is ReferralRedemptionDialogStates.ReferralRedemptionDuringSignUp,
        ReferralRedemptionDialogStates.Hidden ->
            Unit
    }
    val infiniteTransition = rememberInfiniteTransition()
    // Alpha moves from 0.3 to 0.7 in 1000 ms and back, so one full pulse takes 2000 ms. The State
    // object goes to the content.
    val animatedAlpha = infiniteTransition.animateFloat(
        initialValue = 0.3f,
        targetValue = 0.7f,
        animationSpec = infiniteRepeatable(
            animation = tween(1000, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse
        )
    )

    // Request fresh data on first load
    LaunchedEffect(Unit) {
        // Keyed on Unit, this runs once each time the screen enters composition, not on
        // recompositions.
        referralViewModel.refreshScreenData()
    }

    BoxWithConstraints {
        // ReferralTopBar returns a composable lambda, which is invoked at once inside the topBar
        // slot.
        Scaffold(
            topBar = {
                ReferralTopBar(
                    isDarkTheme = isDarkTheme,
                    navController = navController,
                    hasNavigatedBack = hasNavigatedBack,
                    currentLocale = currentLocale
                )()
            }
        ) {

            // ReferralScreenBoxContent also returns a lambda, called with the Scaffold's content
            // padding so the content can place itself below the top bar.
            ReferralScreenBoxContent(
                isDarkTheme = isDarkTheme,
                pullRefreshState = state,
                scope = coroutineScope,
                isRefreshing = referralViewModel.isRefreshing,
                onRefresh = pullRefreshAction,
                dragTriggered = isDragged,
                scale = scaleFactor,
                currentLocale = currentLocale,
                clipboardManager = clipboardManager,
                formattedPromoCode = annotatedString,
                promoCode = referralCodeState,
                alpha = animatedAlpha,
                navController = navController,
                isLoadingReferral = isLoadingViewModelReferral,
                referralViewModel = referralViewModel
            )(it)
        }
    }
}
