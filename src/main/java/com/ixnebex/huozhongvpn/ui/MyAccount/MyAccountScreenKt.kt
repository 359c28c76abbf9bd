/*
 * Builds the account screen's layout in Jetpack Compose from state and view models handed in by
 * its caller. myAccountScreenBody reads the responsive dimensions from the composition, opens a
 * BoxWithConstraints and passes every argument plus the box scope on to madeBoxContent.
 * myAccountScreenBoxContent sorts the available width into a small, medium or large class and
 * sizes the avatar to match. It then shows the add-email pop-up while its flag is true and hands
 * everything to madeSurfaceContent inside a full-size Surface. Small private accessors read or
 * write remembered State values, and writes through them trigger recomposition of readers.
 */
package com.ixnebex.huozhongvpn.ui.MyAccount

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import com.ixnebex.huozhongvpn.Network.UserInfo
import com.ixnebex.huozhongvpn.ViewModels.CreditViewModel
import com.ixnebex.huozhongvpn.ViewModels.ExpiredRoleAlertViewModel
import com.ixnebex.huozhongvpn.ViewModels.HomeViewModel
import com.ixnebex.huozhongvpn.ViewModels.StableModeViewModel
import com.ixnebex.huozhongvpn.ViewModels.TicketAlertsState
import com.ixnebex.huozhongvpn.ViewModels.UserViewModel
import com.ixnebex.huozhongvpn.ViewModels.VerifyOtpViewModel
import androidx.compose.material.pullrefresh.PullRefreshState
import com.ixnebex.huozhongvpn.ui.LocalResponsiveDimensions
import com.ixnebex.huozhongvpn.ui.ResponsiveDimensions

import io.github.aakira.napier.Napier
import kotlinx.coroutines.CoroutineScope
import com.ixnebex.huozhongvpn.ui.fitWidth

// Read and write accessors for the screen's remembered state.
private fun readAccountName(state: State<String>): String = state.value

/**
 * Returns the current snapshot of the ticket alerts; a composable that calls this is recomposed
 * when that state changes.
 */
private fun readTicketAlerts(state: State<TicketAlertsState>): TicketAlertsState = state.value

/**
 * Exposes a MutableState<Float> as a plain var, so assigning writes the state's value and
 * recomposes its readers. The string and boolean extensions below follow the same pattern.
 */
private var MutableState<Float>.sliderValue: Float
    get() = value
    set(value) {
        this.value = value
    }

/**
 * Read-only view of a boolean state; with no setter, the flag can only be changed through the
 * underlying MutableState.
 */
private val State<Boolean>.isLoading: Boolean
    get() = value

private fun readAccountEmail(state: State<String>): String = state.value

private var MutableState<String>.emailInput: String
    get() = value
    set(value) {
        this.value = value
    }

private var MutableState<Boolean>.emailPopUpOpen: Boolean
    get() = value
    set(value) {
        this.value = value
    }

private var MutableState<String>.otpCode: String
    get() = value
    set(value) {
        this.value = value
    }

private var MutableState<String>.passwordInput: String
    get() = value
    set(value) {
        this.value = value
    }

private var MutableState<Boolean>.roleDialogOpen: Boolean
    get() = value
    set(value) {
        this.value = value
    }

/**
 * Reads the logout dialog flag without giving the caller a way to change it.
 */
private fun readLogoutDialogOpen(state: State<Boolean>): Boolean = state.value

/**
 * Logs the request first and then asks the user view model to reload its data, so the log entry is
 * written before any work starts.
 */
private fun onRefreshRequested(userModel: UserViewModel) {
    Napier.i("[Me Screen] OnRefresh triggered")
    userModel.refreshData()
}

/**
 * Passes its parameters through unchanged; only the responsive dimensions and the box scope are
 * added at this level.
 */
@Composable
private fun myAccountScreenBody(
    baseWidth: Float,
    isLoggedIn: Boolean,
    userModel: UserViewModel,
    navController: NavController,
    otpModel: VerifyOtpViewModel,
    creditModel: CreditViewModel,
    userState: State<UserInfo>,
    emailPopUpState: MutableState<Boolean>,
    scrollFraction: Float,
    pullRefreshState: PullRefreshState,
    roleState: State<String?>,
    coroutineScope: CoroutineScope,
    onDismiss: () -> Unit,
    otpDialogState: MutableState<Boolean?>,
    topPadding: Float,
    scrollState: ScrollState,
    isPremium: Boolean,
    bottomPadding: Float,
    expiredRoleViewModel: ExpiredRoleAlertViewModel,
    roleAlertState: State<Boolean>,
    passwordDialogState: MutableState<String?>,
    logoutState: State<Boolean>,
    ticketState: MutableState<Boolean>,
    deleteAccountState: MutableState<Boolean>,
    editNameState: MutableState<Boolean>,
    stableModeState: MutableState<Boolean>,
    isStableMode: Boolean,
    homeModel: HomeViewModel,
    homeState: State<Boolean>,
    homeAlertState: State<*>,
    stableModeModel: StableModeViewModel,
    ticketAlertState: State<TicketAlertsState?>,
    versionState: State<Boolean>,
) {
    // Read here in composable scope and passed down as a plain argument, so the nested functions
    // receive the dimensions without reading the composition local themselves.
    val dimensions = LocalResponsiveDimensions.current

    // BoxWithConstraints supplies the measured maxWidth. Its scope is passed as the last argument
    // so the content function can choose a breakpoint from it.
    BoxWithConstraints {
        madeBoxContent(baseWidth, isLoggedIn, userModel, navController, otpModel, creditModel, userState, emailPopUpState, scrollFraction, pullRefreshState, roleState, coroutineScope, onDismiss, otpDialogState, topPadding, scrollState, isPremium, bottomPadding, expiredRoleViewModel, roleAlertState, passwordDialogState, logoutState, ticketState, deleteAccountState, editNameState, dimensions, stableModeState, isStableMode, homeModel, homeState, homeAlertState, stableModeModel, ticketAlertState, versionState, this)
    }
}

@Composable
private fun myAccountScreenBoxContent(
    baseWidth: Float,
    isLoggedIn: Boolean,
    userModel: UserViewModel,
    navController: NavController,
    otpModel: VerifyOtpViewModel,
    creditModel: CreditViewModel,
    userState: State<UserInfo>,
    emailPopUpState: MutableState<Boolean>,
    scrollFraction: Float,
    pullRefreshState: PullRefreshState,
    roleState: State<String?>,
    coroutineScope: CoroutineScope,
    onDismiss: () -> Unit,
    otpDialogState: MutableState<Boolean?>,
    topPadding: Float,
    scrollState: ScrollState,
    isPremium: Boolean,
    bottomPadding: Float,
    expiredRoleViewModel: ExpiredRoleAlertViewModel,
    roleAlertState: State<Boolean>,
    passwordDialogState: MutableState<String?>,
    logoutState: State<Boolean>,
    ticketState: MutableState<Boolean>,
    deleteAccountState: MutableState<Boolean>,
    editNameState: MutableState<Boolean>,
    dimensions: ResponsiveDimensions,
    stableModeState: MutableState<Boolean>,
    isStableMode: Boolean,
    homeModel: HomeViewModel,
    homeState: State<Boolean>,
    homeAlertState: State<*>,
    stableModeModel: StableModeViewModel,
    ticketAlertState: State<TicketAlertsState?>,
    versionState: State<Boolean>,
    boxScope: BoxWithConstraintsScope,
) {
    // Brings maxWidth from the box scope into reach for the breakpoint checks below.
    with(boxScope) {
        // Determine responsive breakpoints
        val small = 600.dp
        val large = 1200.dp

        // Both bounds belong to medium: 599dp is small, 600dp and 1200dp are medium, and 1201dp is
        // large.
        val responsiveClass =
            when {
                maxWidth < small -> "small"
                maxWidth >= small && maxWidth <= large -> "medium"
                else -> "large"
            }

        // The base size follows the width class. For example, a 700dp box is medium and uses 724.5
        // fitted against baseWidth. The same value is later passed for both avatar dimensions.
        val avatarSize =
            when (responsiveClass) {
                "small" -> 406f.fitWidth(baseWidth)
                "medium" -> 724.5f.fitWidth(baseWidth)
                else -> 878f.fitWidth(baseWidth)
            }

        // Retrieve the user info.
        val userInfo = readUserInfo(userState)

        // Set up dialog for adding email address.
        if (emailPopUpState.value) {
            // remember keeps one lambda instance across recompositions, so AddEmailAddressPopUp
            // receives the same close callback each time. That lambda captures the state object
            // from the first composition.
            val closeEmail = remember { { closeEmailPopUp(emailPopUpState) } }
            AddEmailAddressPopUp(closeEmail, isLoggedIn, userModel, navController, otpModel, creditModel)
        }

        // Main surface container.
        Surface(
            content = {
                madeSurfaceContent(isLoggedIn, scrollFraction, pullRefreshState, userModel, roleState, coroutineScope, onDismiss, otpDialogState, topPadding, scrollState, baseWidth, isPremium, bottomPadding, avatarSize, avatarSize, userInfo, navController, responsiveClass, expiredRoleViewModel, roleAlertState, userState, passwordDialogState, logoutState, ticketState, deleteAccountState, emailPopUpState, editNameState, dimensions, stableModeState, isStableMode, homeModel, homeState, homeAlertState, stableModeModel, ticketAlertState, versionState)
            },
            modifier = Modifier.fillMaxSize(),
        )
    }
}

/**
 * Clearing the flag hides the pop-up on the next recomposition, because the content function
 * composes it only while the value is true.
 */
private fun closeEmailPopUp(state: MutableState<Boolean>) {
    state.value = false
}
