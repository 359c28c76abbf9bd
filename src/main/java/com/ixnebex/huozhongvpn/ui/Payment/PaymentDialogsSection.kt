/*
 * Turns the current payment state into on-screen dialogs and wires each dialog's buttons to
 * view-model calls and navigation. PaymentDialogsSection combines the passed PaymentState with two
 * flags collected from SubscriptionViewModel to decide between a loading dialog and a pending,
 * success or failure dialog. The private helpers below are its button callbacks. Each one first
 * resets or dismisses the payment state in the view model, then navigates, retries or refreshes as
 * needed. Every navigation helper pops the current back-stack entry before pushing its route.
 */
package com.ixnebex.huozhongvpn.ui.Payment

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.navigation.NavController
import com.ixnebex.huozhongvpn.Platform
import com.ixnebex.huozhongvpn.ViewModels.PaymentState
import com.ixnebex.huozhongvpn.ViewModels.SubscriptionViewModel
import com.ixnebex.huozhongvpn.ui.Subscription.formatDuration
import com.ixnebex.huozhongvpn.ui.theme.Strings

@Composable
fun PaymentDialogsSection(
    paymentState: PaymentState,
    isDarkTheme: Boolean,
    currentLocale: String,
    scale: Float,
    subscriptionViewModel: SubscriptionViewModel,
    navController: NavController
) {
    // Both flags are collected as Compose state, so a change in either one recomposes this section
    // even when paymentState is unchanged.
    val hasNavigatedToWebView by subscriptionViewModel.hasNavigatedToWebView.collectAsState()
    val showPendingDialog by subscriptionViewModel.showPendingDialog.collectAsState()
    val isIndicatorVisible = paymentState is PaymentState.Initiating
    // The loading dialog covers Initiating and also Pending before the web view has opened. For
    // example, Pending with hasNavigatedToWebView false shows it, and true hides it.
    if (isIndicatorVisible || (paymentState is PaymentState.Pending && !hasNavigatedToWebView)) {
        PaymentInitiatingDialog(
            isDark = isDarkTheme,
            currentLocale = currentLocale,
            scale = scale
        )
    }
    // While initiating, only the loading dialog is drawn, so the Initiating branch of the when
    // below is never reached.
    if (!isIndicatorVisible) {
        when (paymentState) {
            is PaymentState.Pending -> {
                // On iOS the pending dialog shows whenever the state is Pending. On other
                // platforms it also needs the showPendingDialog flag.
                val shouldShowDialog = Platform.isIOS || showPendingDialog
                if (shouldShowDialog) {
                    // A null plan yields an empty role, an empty duration and 0 points, so the
                    // dialog still renders rather than failing.
                    val planRole = paymentState.plan?.role ?: ""
                    val planDuration = paymentState.plan?.duration?.let { durationInDays ->
                        formatDuration(
                            durationInDays,
                            Strings.day(currentLocale),
                            Strings.subscriptionMonth(currentLocale),
                            Strings.year(currentLocale)
                        )
                    } ?: ""
                    // The plan's gainedPoints, not a currency amount, is what the dialog receives
                    // as its price.
                    val gainedPoints = paymentState.plan?.gainedPoints ?: 0L
                    PaymentPendingDialog(
                        isDark = isDarkTheme,
                        currentLocale = currentLocale,
                        scale = scale,
                        planRole = planRole,
                        planDuration = planDuration,
                        price = gainedPoints,
                        onNavigate = {
                            navigateToPaymentHistory(
                                subscriptionViewModel = subscriptionViewModel,
                                navController = navController
                            )
                        },
                        onDismiss = {
                            resetPayment(subscriptionViewModel)
                        }
                    )
                }
            }
            is PaymentState.Completed -> {
                // The success dialog is shown only on iOS. On other platforms a Completed state
                // draws nothing here.
                if (Platform.isIOS) {
                    val planRole = paymentState.plan?.role ?: ""
                    val planDuration = paymentState.plan?.duration?.let { durationInDays ->
                        formatDuration(
                            durationInDays,
                            Strings.day(currentLocale),
                            Strings.subscriptionMonth(currentLocale),
                            Strings.year(currentLocale)
                        )
                    } ?: ""
                    val gainedPoints = paymentState.plan?.gainedPoints ?: 0L
                    PaymentSuccessDialog(
                        isDark = isDarkTheme,
                        currentLocale = currentLocale,
                        scale = scale,
                        planRole = planRole,
                        planDuration = planDuration,
                        price = gainedPoints,
                        onInfoNavigate = {
                            navigateToMyAccount(
                                subscriptionViewModel = subscriptionViewModel,
                                navController = navController,
                                currentLocale = currentLocale
                            )
                        },
                        onNodeNavigate = {
                            navigateToNodeSystem(
                                subscriptionViewModel = subscriptionViewModel,
                                navController = navController,
                                currentLocale = currentLocale
                            )
                        }
                    )
                }
            }
            is PaymentState.Failed, is PaymentState.Timeout, is PaymentState.InitiationFailed -> {
                // Failed, Timeout and InitiationFailed share this one dialog. Its retry button
                // acts differently per variant in dismissDialogAndRetry.
                PaymentFailedDialog(
                    isDark = isDarkTheme,
                    currentLocale = currentLocale,
                    scale = scale,
                    onRetry = {
                        dismissDialogAndRetry(
                            subscriptionViewModel = subscriptionViewModel,
                            paymentState = paymentState
                        )
                    },
                    onDismiss = {
                        resetPaymentAndClearSelection(
                            subscriptionViewModel = subscriptionViewModel
                        )
                    }
                )
            }
            is PaymentState.Cancelled -> {
                // Keying on Unit runs the reset once while this branch stays composed, instead of
                // calling it on every recomposition.
                LaunchedEffect(Unit) {
                    subscriptionViewModel.resetPaymentState()
                }
            }
            is PaymentState.Idle, is PaymentState.Initiating -> {}
        }
    }
}

private fun navigateToPaymentHistory(
    subscriptionViewModel: SubscriptionViewModel,
    navController: NavController
) {
    // The state is reset before leaving, then the current entry is popped so that back from the
    // history screen does not return to it.
    subscriptionViewModel.resetPaymentState()
    navController.popBackStack()
    navController.navigate("paymentHistory")
}

private fun navigateToMyAccount(
    subscriptionViewModel: SubscriptionViewModel,
    navController: NavController,
    currentLocale: String
) {
    subscriptionViewModel.resetPaymentState()
    navController.popBackStack()
    navController.navigate("myAccount")
    // The refresh is started after navigating, with the locale uppercased, so "zh" is passed as
    // "ZH".
    subscriptionViewModel.pullToRefreshSubscriptionPlans(currentLocale.uppercase())
}

private fun navigateToNodeSystem(
    subscriptionViewModel: SubscriptionViewModel,
    navController: NavController,
    currentLocale: String
) {
    subscriptionViewModel.resetPaymentState()
    navController.popBackStack()
    navController.navigate("nodeSystemMainScreen")
    // Same order as navigateToMyAccount: reset, pop, navigate, then refresh plans for the
    // uppercased locale.
    subscriptionViewModel.pullToRefreshSubscriptionPlans(currentLocale.uppercase())
}

private fun resetPayment(
    subscriptionViewModel: SubscriptionViewModel
) {
    // Dismissing the pending dialog resets state but keeps the current selection, unlike the
    // failure dialog's dismiss.
    subscriptionViewModel.resetPaymentState()
}

private fun dismissDialogAndRetry(
    subscriptionViewModel: SubscriptionViewModel,
    paymentState: PaymentState
) {
    subscriptionViewModel.dismissPaymentDialog()
    // For Failed and Timeout, retry only dismisses the dialog. Only InitiationFailed starts a new
    // payment, flagged as a manual retry.
    if (paymentState is PaymentState.InitiationFailed) {
        subscriptionViewModel.initiatePayment(manualRetry = true)
    }
}

private fun resetPaymentAndClearSelection(
    subscriptionViewModel: SubscriptionViewModel
) {
    // Besides resetting the payment state, this also clears the current selection.
    subscriptionViewModel.resetPaymentStateAndClearSelection()
}
