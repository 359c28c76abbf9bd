/*
 * Signs the user out in a fixed order: the VPN is disconnected only when the home state reports
 * CONNECTED, then the Keycloak logout runs. An exception from either step is logged and swallowed.
 * The finally block then resets referral, alert, poster, authentication, expired-role and ticket
 * state, navigates to the account screen and clears isSigningOut, whatever happened before.
 */
package com.ixnebex.huozhongvpn

import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController

import com.ixnebex.huozhongvpn.ViewModels.AlertSystemViewModel
import com.ixnebex.huozhongvpn.ViewModels.AuthenticationViewModel
import com.ixnebex.huozhongvpn.ViewModels.ExpiredRoleAlertViewModel
import com.ixnebex.huozhongvpn.ViewModels.HomeViewModel
import com.ixnebex.huozhongvpn.ViewModels.PosterSystemViewModel
import com.ixnebex.huozhongvpn.ViewModels.ReferralViewModel
import com.ixnebex.huozhongvpn.ViewModels.TicketNotificationViewModel
import com.ixnebex.huozhongvpn.auth.AuthenticationService
import com.ixnebex.huozhongvpn.ui.Home.ConnectionState

import io.github.aakira.napier.Napier

/**
 * Disconnects the VPN if needed, logs out, clears per-user state and
 * returns to the account screen with the back stack cleared.
 */
suspend fun signOutAction(
    homeViewModel: HomeViewModel,
    authService: AuthenticationService,
    referralViewModel: ReferralViewModel,
    alertSystemViewModel: AlertSystemViewModel,
    posterSystemViewModel: PosterSystemViewModel,
    authenticationViewModel: AuthenticationViewModel,
    expiredRoleAlertViewModel: ExpiredRoleAlertViewModel,
    ticketNotificationViewModel: TicketNotificationViewModel,
    navController: NavHostController,
    isSigningOut: MutableState<Boolean>
) {
    try {
        if (homeViewModel.connectionState.value == ConnectionState.CONNECTED) {
            // If disconnecting throws, the logout below is skipped, but the cleanup in finally
            // still runs.
            homeViewModel.onDisconnectConfirm()
        }
        authService.logoutFromKeycloak()
    } catch (e: Exception) {
        // Only a fixed message is logged, not the exception. Coroutine cancellation is also an
        // Exception, so it is caught here too.
        Napier.e("[SignOut] Logout error")
    } finally {
        referralViewModel.onUserLogout()
        alertSystemViewModel.clearAlertsAcknowledged()
        posterSystemViewModel.clearUserPosterCache()
        authenticationViewModel.resetAuthenticationState()
        expiredRoleAlertViewModel.onUserLogout()
        ticketNotificationViewModel.resetPolling()
        navController.navigate("myAccount") {
            // popUpTo(0) with inclusive removes every destination, so Back cannot return to
            // signed-in screens.
            popUpTo(0) { inclusive = true }
        }
        // Cleared last, so the flag stays true until navigation has been requested.
        isSigningOut.value = false
    }
}
