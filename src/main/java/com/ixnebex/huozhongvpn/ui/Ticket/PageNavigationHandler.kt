/*
 * Handles a click on a function item inside a chat message. It first marks that message's function
 * as CALLED in the current chat, then maps the item's page name to a fixed navigation route.
 */
package com.ixnebex.huozhongvpn.ui.Ticket

import androidx.compose.runtime.State
import androidx.navigation.NavController

import com.ixnebex.huozhongvpn.Network.ChatPanelMessage
import com.ixnebex.huozhongvpn.ViewModels.ChatPanelViewModel

import io.github.aakira.napier.Napier

/**
 * A lambda function for handling page navigation when a function item is clicked.
 */
class PageNavigationHandler(
    private val navController: NavController,
    private val currentChatId: State<Int?>,
    private val chatPanelViewModel: ChatPanelViewModel,
    private val message: ChatPanelMessage
) : (String) -> Unit {

    override fun invoke(pageName: String) {
        // When no chat is current, the status update is skipped but navigation below still
        // happens.
        currentChatId.value?.let { chatId ->
            chatPanelViewModel.updateFunctionStatus(
                chatId,
                message.ticketMessageId,
                "CALLED"
            )
        }
        // Both verify_email_page and change_password_page open accountSettings. Any other name,
        // such as "faq_page", only logs a warning and stays on the current screen, although the
        // status was already set to CALLED.
        when (pageName) {
            "topup_page" -> navController.navigate("subscriptionPlan")
            "share_page" -> navController.navigate("inviteAndEarn")
            "verify_email_page" -> navController.navigate("accountSettings")
            "change_password_page" -> navController.navigate("accountSettings")
            "check_update_page" -> navController.navigate("about")
            "ticket_page" -> navController.navigate("supportCentre")
            "credit_point_redemption_page" -> navController.navigate("creditSystemMainScreen")
            else -> Napier.w("[ChatPanel] Unknown page: $pageName")
        }
    }
}
