/*
 * Exercises TicketListScreen with a real TicketListViewModel over the StandInSession API. Each
 * test signs a user in and creates any tickets first, then calls ticketList(), which starts Koin
 * and builds the view model, and only then sets the content. myTickets() reads the signed-in
 * user's tickets directly from the API, so the tests can check what the screen actually created.
 * tearDown stops Koin so that the next test's startSupportKoin can start again.
 */
package com.ixnebex.huozhongvpn.ui.Ticket

import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.ixnebex.huozhongvpn.Network.TicketRequest
import com.ixnebex.huozhongvpn.ViewModels.StandInSession
import com.ixnebex.huozhongvpn.ViewModels.StandInSession.Companion.awaitApp
import com.ixnebex.huozhongvpn.ViewModels.TicketListViewModel
import com.ixnebex.huozhongvpn.ViewModels.TicketNotificationViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.mp.KoinPlatform
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// Ticket list and ticket creation, on TicketListScreen with its real view model, against the stand-in
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TicketScreensTest {
    @get:Rule val rule = createComposeRule()
    private val session = StandInSession()

    @After fun tearDown() { stopKoin(); session.close() }

    private fun ticketList(): TicketListViewModel {
        startSupportKoin(session)
        val koin = KoinPlatform.getKoin()
        // The notification view model is given the same session.api, and the remaining arguments
        // come from Koin by type.
        return TicketListViewModel(session.api, koin.get(), TicketNotificationViewModel(session.api, koin.get()), koin.get(), koin.get())
    }

    /**
     * This is page 0 with up to 10 tickets of any status; the !! makes a null answer fail the
     * test.
     */
    private fun myTickets() = awaitApp { session.api.getFilteredTickets(0, 10, "ALL")!!.content }

    @Test
    fun listShowsTheUsersTicketsAndTheStatusFilterNarrowsThem() {
        session.register("alice"); session.signIn("alice")
        val replied = awaitApp { session.api.createTicket(TicketRequest("VPN drops at night", "Pixel", "Mobile", "Android", "15", "1.0.0"))!! }
        awaitApp { session.api.createTicket(TicketRequest("Cannot pay", "Pixel", "Mobile", "Android", "15", "1.0.0")) }
        // Only "VPN drops at night" gets an agent reply, which is what the "Replied" filter
        // selects on.
        session.backend.agentReply(replied.ticketId, "Try another node")
        val viewModel = ticketList()

        rule.setContent { SupportNavHost(listOf("chatPanel/{ticketId}")) { nav -> TicketListScreen(nav, false, viewModel) } }
        // The list is waited for through "Cannot pay", the ticket that the filter will later
        // remove.
        rule.waitUntil(10_000) { rule.onAllNodesWithTextCount("Cannot pay") == 1 }
        rule.onNodeWithText("VPN drops at night").assertExists()

        // The chip label carries the count of replied tickets, which is 1 here.
        rule.onNodeWithText("Replied 1").performClick()
        // "Cannot pay" has no reply, so it leaving the list shows that the filter narrowed it.
        rule.waitUntil(10_000) { rule.onAllNodesWithTextCount("Cannot pay") == 0 }
        rule.onNodeWithText("VPN drops at night").performClick()
        rule.onNodeWithText("route:chatPanel/${replied.ticketId}").assertExists()
    }

    @Test
    fun createTicketRefusesAnEmptyTitleAndOpensTheNewTicketsChat() {
        session.register("bob"); session.signIn("bob")
        val viewModel = ticketList()

        // openFileDialog = true is passed because the test expects the screen to show its Create
        // form directly, with no button pressed first.
        rule.setContent { SupportNavHost(listOf("chatPanel/{ticketId}")) { nav -> TicketListScreen(nav, false, viewModel, openFileDialog = true) } }
        rule.waitUntil(10_000) { rule.onAllNodesWithTextCount("Create") == 1 }
        rule.onNodeWithText("Create").performClick()
        // waitForIdle lets any request started by the click settle, so the empty list below is not
        // checked too early.
        rule.waitForIdle()
        // With an empty title, pressing Create must not create a ticket on the backend.
        assertEquals(emptyList<Any>(), myTickets())

        rule.onNodeWithText("Enter Your Title Here").performTextInput("Slow speed")
        rule.onNodeWithText("Create").performClick()
        // Creation is asynchronous, so the API is polled until the ticket exists.
        rule.waitUntil(10_000) { myTickets().isNotEmpty() }
        val created = myTickets().single()
        assertEquals("Slow speed", created.ticketTitle)
        // After creating the ticket, the screen must navigate to the chat of that exact ticket id.
        rule.waitUntil(10_000) { rule.onAllNodesWithTextCount("route:chatPanel/${created.ticketId}") == 1 }
    }
}
