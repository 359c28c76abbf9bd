package com.ixnebex.huozhongvpn

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.remember
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.ixnebex.huozhongvpn.ViewModels.AIViewModel
import com.ixnebex.huozhongvpn.ViewModels.AccountSettingsViewModel
import com.ixnebex.huozhongvpn.ViewModels.AlertSystemViewModel
import com.ixnebex.huozhongvpn.ViewModels.ChatPanelViewModel
import com.ixnebex.huozhongvpn.ViewModels.LeaderboardSystemViewModel
import com.ixnebex.huozhongvpn.ViewModels.PosterSystemViewModel
import com.ixnebex.huozhongvpn.ViewModels.TicketListViewModel
import com.ixnebex.huozhongvpn.ViewModels.UserViewModel
import com.ixnebex.huozhongvpn.ViewModels.VerifyOtpViewModel
import com.ixnebex.huozhongvpn.ui.AI.HuoAI
import com.ixnebex.huozhongvpn.ui.AI.ManageChats
import com.ixnebex.huozhongvpn.ui.Announcement.AnnouncementList
import com.ixnebex.huozhongvpn.ui.Authentication.VerifyEmailScreen
import com.ixnebex.huozhongvpn.ui.MyAccount.AccountSettingScreen
import com.ixnebex.huozhongvpn.ui.MyAccount.ChangePasswordScreen
import com.ixnebex.huozhongvpn.ui.MyAccount.ManageDeviceScreen
import com.ixnebex.huozhongvpn.ui.NodeSystem.NodeSystemMainScreen
import com.ixnebex.huozhongvpn.ui.ReferralSystem.InviteAndEarnScreen
import com.ixnebex.huozhongvpn.ui.ReferralSystem.PosterSystemScreen
import com.ixnebex.huozhongvpn.ui.ReferralSystem.ReferralTermsAndCondition
import com.ixnebex.huozhongvpn.ui.SlideTransitions
import com.ixnebex.huozhongvpn.ui.Ticket.ChatPanel
import kotlinx.coroutines.CoroutineScope
import org.koin.compose.viewmodel.koinViewModel

private fun NavGraphBuilder.nodeSystemMainComposable(
    navController: NavHostController,
    paddingValues: PaddingValues,
    isVisible: Boolean,
    isNavigating: Boolean
) {
    protectedComposable("nodeSystemMain") {
        // Only the bottom inset of the scaffold padding reaches the screen; other sides are
        // ignored.
        NodeSystemMainScreen(isNavigating, isVisible, navController, paddingValues.calculateBottomPadding())
    }
}

private fun NavGraphBuilder.accountSettingComposable(
    scope: CoroutineScope,
    isNavigating: Boolean,
    onSignOutClick: () -> Unit,
    controller: NavHostController,
    authViewModel: UserViewModel,
    isVisible: Boolean,
) {
    protectedComposable("accountSetting") {
        // The view model is scoped to this back stack entry, so OTP state resets whenever the
        // screen is reopened.
        val verifyOtpViewModel = koinViewModel<VerifyOtpViewModel>()
        AccountSettingScreen(scope, isNavigating, onSignOutClick, controller, authViewModel, isVisible, verifyOtpViewModel)
    }
}

private fun NavGraphBuilder.manageDeviceComposable(
    isNavigating: Boolean,
    onSignOutClick: () -> Unit,
    controller: NavHostController,
    authViewModel: UserViewModel,
    isVisible: Boolean,
) {
    protectedComposable("manageDevice") {
        ManageDeviceScreen(isNavigating, onSignOutClick, controller, authViewModel, isVisible)
    }
}

private fun NavGraphBuilder.changePasswordComposable(
    scope: CoroutineScope,
    isNavigating: Boolean,
    controller: NavHostController,
) {
    protectedComposable("changePassword") {
        val viewModel = koinViewModel<AccountSettingsViewModel>()
        ChangePasswordScreen(scope, isNavigating, controller, viewModel)
    }
}

private fun NavGraphBuilder.referralTermsAndCondition(
    controller: NavHostController,
    isNavigating: Boolean,
) {
    composable("referralTermsAndCondition") {
        ReferralTermsAndCondition(controller, isNavigating)
    }
}

private fun NavGraphBuilder.inviteAndEarn(
    controller: NavHostController,
    isNavigating: Boolean,
    leaderboardViewModel: LeaderboardSystemViewModel,
) {
    protectedComposable("inviteAndEarn") {
        InviteAndEarnScreen(controller, isNavigating, leaderboardViewModel)
    }
}

private fun NavGraphBuilder.huoAIComposable(
    controller: NavHostController,
    isEnabled: Boolean,
    isVisible: Boolean,
    paddingValues: PaddingValues,
    transitions: SlideTransitions,
) {
    // iOS gets no custom transitions
    protectedComposable(
        "huoAI",
        enterTransition = { if (Platform.isIOS()) EnterTransition.None else transitions.enterTransition(this) },
        exitTransition = { if (Platform.isIOS()) ExitTransition.None else transitions.exitTransition(this) },
        popEnterTransition = { if (Platform.isIOS()) EnterTransition.None else transitions.popEnterTransition(this) },
        popExitTransition = { if (Platform.isIOS()) ExitTransition.None else transitions.popExitTransition(this) },
    ) {
        // Scoped to this "huoAI" back stack entry, so manageChats can reach the same instance
        // while this entry stays on the stack. Popping the entry clears the view model.
        val huoAIViewModel = koinViewModel<AIViewModel>()
        HuoAI(controller, isEnabled, huoAIViewModel, isVisible, paddingValues.calculateBottomPadding())
    }
}

private fun NavGraphBuilder.manageChatsComposable(
    controller: NavHostController,
    isEnabled: Boolean,
) {
    protectedComposable("manageChats") {
        // Shares the view model of the HuoAI screen's back stack entry
        val huoAIBackStackEntry = remember { controller.getBackStackEntry("huoAI") }
        // getBackStackEntry throws IllegalArgumentException when no "huoAI" entry is on the back
        // stack, so this route must only be opened on top of the HuoAI screen. Remember keeps the
        // lookup from repeating on each recomposition.
        val huoAIViewModel = koinViewModel<AIViewModel>(viewModelStoreOwner = huoAIBackStackEntry)

        ManageChats(controller, isEnabled, huoAIViewModel)
    }
}

private fun NavGraphBuilder.ticketDetailComposable(
    controller: NavHostController,
    isEnabled: Boolean,
    alertViewModel: AlertSystemViewModel,
    isVisible: Boolean,
) {
    // A missing ticketId falls back to "Unknown" instead of failing, so ChatPanel receives that
    // literal as the id.
    protectedComposable("ticketDetail/{ticketId}") { backStackEntry ->
        val ticketId = backStackEntry.arguments?.getString("ticketId") ?: "Unknown"

        // Both view models are scoped to this entry, so each opened ticket gets fresh instances.
        // They are not shared with any ticket list screen elsewhere on the stack.
        val chatPanelViewModel = koinViewModel<ChatPanelViewModel>()
        val ticketListViewModel = koinViewModel<TicketListViewModel>()

        ChatPanel(ticketId, controller, chatPanelViewModel, ticketListViewModel, isEnabled, alertViewModel, isVisible)
    }
}

private fun NavGraphBuilder.announcementListComposable(controller: NavHostController, isEnabled: Boolean) {
    composable("announcementList") {
        AnnouncementList(controller, isEnabled, null)
    }
}

private fun NavGraphBuilder.announcementDetailComposable(controller: NavHostController, isEnabled: Boolean) {
    // The query form lets "announcementDetail" match with or without an id. Without one, the
    // screen gets null, the same input announcementList passes.
    composable(
        "announcementDetail?announcementId={announcementId}",
        arguments = listOf(
            navArgument("announcementId") {
                type = NavType.StringType
                // Navigation rejects a null default on a non-nullable argument, so nullable must
                // stay true while defaultValue is null.
                nullable = true
                defaultValue = null
            }
        )
    ) { backStackEntry ->
        AnnouncementList(controller, isEnabled, backStackEntry.arguments?.getString("announcementId"))
    }
}

private fun NavGraphBuilder.posterSystemComposable(
    controller: NavHostController,
    isEnabled: Boolean,
    posterSystemViewModel: PosterSystemViewModel,
) {
    protectedComposable("posterSystem") {
        PosterSystemScreen(isEnabled, controller, posterSystemViewModel)
    }
}

private fun NavGraphBuilder.verifyEmailComposable(isEnabled: Boolean, controller: NavHostController) {
    // The email is a required path segment, so a value containing "/" will not match this route
    // unless encoded first.
    composable(
        "verifyEmail/{email}",
        arguments = listOf(navArgument("email") { type = NavType.StringType }),
    ) { backStackEntry ->
        val email = backStackEntry.arguments?.getString("email") ?: ""

        val viewModel = koinViewModel<VerifyOtpViewModel>()
        VerifyEmailScreen(isEnabled, controller, viewModel, email)
    }
}
