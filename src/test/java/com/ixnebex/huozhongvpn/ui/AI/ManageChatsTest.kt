/*
 * Renders ManageChats with a real AIViewModel on a StandInSession, after two chats have been
 * created through the API, then deletes one through its icon and the confirmation dialog. The
 * first message sent to each chat becomes the title that the list shows. The final check reads the
 * server's chat list as well as the screen, so a deletion that appeared only locally would fail.
 * Koin and the session are shut down after each test.
 */
package com.ixnebex.huozhongvpn.ui.AI

import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.ixnebex.huozhongvpn.Network.SendAIMessageRequest
import com.ixnebex.huozhongvpn.ViewModels.AIViewModel
import com.ixnebex.huozhongvpn.ViewModels.StandInSession
import com.ixnebex.huozhongvpn.ViewModels.StandInSession.Companion.awaitApp
import com.ixnebex.huozhongvpn.ui.Ticket.SupportNavHost
import com.ixnebex.huozhongvpn.ui.Ticket.onAllNodesWithTextCount
import com.ixnebex.huozhongvpn.ui.Ticket.startSupportKoin
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.mp.KoinPlatform
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// ManageChats with its real AIViewModel against the stand-in
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ManageChatsTest {
    @get:Rule val rule = createComposeRule()
    private val session = StandInSession()

    @After fun tearDown() { stopKoin(); session.close() }

    @Test
    fun deletingAChatAfterConfirmationRemovesItFromTheListAndTheServer() {
        // AISessionManager is added to the support modules because the view model's constructor
        // pulls it and two other dependencies from Koin below.
        startSupportKoin(session) { single { AISessionManager() } }
        session.register("erin"); session.signIn("erin")
        awaitApp {
            // Each chat's first message becomes its title, which is what the list rows show and
            // what the last assertion compares.
            for (title in listOf("Refund question", "Node advice")) {
                val chat = session.api.createAIChat()!!
                session.api.sendAIMessage(chat.chatId, SendAIMessageRequest(title))
            }
        }
        val koin = KoinPlatform.getKoin()
        // Built only after Koin has started, since its last three arguments are resolved from it.
        val aiViewModel = AIViewModel(session.api, koin.get(), koin.get(), koin.get())

        rule.setContent { SupportNavHost(emptyList()) { nav -> ManageChats(nav, false, aiViewModel) } }
        // Waits for exactly one row of each title, so a duplicated row would not satisfy the wait.
        rule.waitUntil(10_000) { rule.onAllNodesWithTextCount("Refund question") == 1 && rule.onAllNodesWithTextCount("Node advice") == 1 }

        // Matching on the parent's text picks the icon of the "Refund question" row and not the
        // other chat's identical icon.
        rule.onNode(hasClickAction() and hasParent(hasText("Refund question"))).performClick() // its delete icon
        rule.onNodeWithText("Confirm").performClick()

        rule.waitUntil(10_000) { rule.onAllNodesWithTextCount("Refund question") == 0 }
        rule.onNodeWithText("Node advice").assertExists()
        // Reading the list from the server after the UI change shows the delete reached the
        // backend and not only the screen.
        assertEquals(listOf("Node advice"), awaitApp { session.api.getAIChats(null)!!.chats.map { it.chatTitle } })
    }
}
