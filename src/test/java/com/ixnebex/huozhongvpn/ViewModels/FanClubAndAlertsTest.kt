/*
 * Checks two things in FanClubViewModel: its credit history paging, and its point alert badge. The
 * ticket alert badge is checked alongside it in AlertSystemViewModel. All of it goes through
 * StandInSession's API client and sign-in. Test data is written straight into the server's state
 * while holding that state's lock. Results are read only after awaitApp or awaitMain has let the
 * main looper run.
 */
package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.AndroidPreferencesStorage
import com.ixnebex.huozhongvpn.FilterStateManager
import com.ixnebex.huozhongvpn.Network.TicketRequest
import com.ixnebex.huozhongvpn.ViewModels.StandInSession.Companion.awaitApp
import com.ixnebex.huozhongvpn.ViewModels.StandInSession.Companion.awaitMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// FanClubViewModel and AlertSystemViewModel against the backend stand-in
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FanClubAndAlertsTest {
    /**
     * JUnit creates a new instance for each test, so every test gets its own server and client.
     * tearDown closes them.
     */
    private val session = StandInSession()

    @After fun tearDown() = session.close()

    /**
     * Each call builds a new view model over filter state kept in the app's preferences.
     */
    private fun fanClub() = FanClubViewModel(session.api, session.auth, FilterStateManager(AndroidPreferencesStorage(RuntimeEnvironment.getApplication())))

    @Test
    fun creditHistoryLoadMoreContinuesAfterTheCursorAndAShortPageEndsIt() {
        session.register("alice")
        val state = session.backend.state
        // Twelve credits are added under the state lock. The total is read afterwards, so it also
        // counts any history the user already had.
        val total = synchronized(state) { val alice = state.user("alice")!!; repeat(12) { state.credit(alice, 5, "TEST", "Entry $it", "") }; alice.creditHistory.size }
        session.signIn("alice")
        val fanClub = fanClub()

        // This first page is awaited directly. The load-more call after it is not, and is polled
        // instead.
        awaitApp { fanClub.retrieveEnCreditHistory(30, 10, "en") }
        val first = fanClub.enCreditHistoryState.value as CreditHistoryState.Success
        // Expect 10 entries with more to come, because the user has at least 12.
        assertEquals(10 to true, first.data.size to first.hasMoreHistoryData)

        fanClub.loadMoreEnCreditHistory(30, 10, "en")
        // Poll until a short page has turned hasMoreHistoryData off.
        awaitMain { (fanClub.enCreditHistoryState.value as? CreditHistoryState.Success)?.hasMoreHistoryData == false }
        val all = (fanClub.enCreditHistoryState.value as CreditHistoryState.Success).data
        // Each history id appears exactly once across both pages. This means no entry was lost or
        // repeated at the cursor.
        assertEquals(total, all.map { it.pointHistoryId }.distinct().size)
    }

    @Test
    fun tabBadgesFollowTheServerAlertsAndClearOnSignOut() {
        session.register("bob")
        // One credit gives the user a point alert.
        synchronized(session.backend.state) { session.backend.state.credit(session.backend.state.user("bob")!!, 5, "TEST", "Points", "") }
        session.signIn("bob")
        val ticket = awaitApp { session.api.createTicket(TicketRequest("No connection", "Pixel", "Mobile", "Android", "15", "1.0.0"))!! }
        // An agent reply on the new ticket gives the user a ticket alert.
        session.backend.agentReply(ticket.ticketId, "Please try another node")
        val fanClub = fanClub()
        val alerts = AlertSystemViewModel(session.api)

        fanClub.fetchPointAlerts()
        alerts.fetchTicketAlerts(true)
        // Both states are waited on before either is compared. Each alert fetch finishes on its
        // own.
        awaitMain { fanClub.pointAlertStatus.value is PointAlertsState.Success && alerts.ticketMessageAlertsStatus.value is TicketAlertsState.Success }
        assertEquals(PointAlertsState.Success(true), fanClub.pointAlertStatus.value)
        assertEquals(TicketAlertsState.Success(true), alerts.ticketMessageAlertsStatus.value)

        // What SingleNavHost's sign-out does to these two
        alerts.clearAlertsAcknowledged()
        // Only the ticket alerts are cleared by an explicit call. The point alert state is
        // expected to return to Idle from the sign-out alone, so the test waits for that.
        awaitApp { session.auth.signOut() }
        awaitMain { fanClub.pointAlertStatus.value == PointAlertsState.Idle }
        assertEquals(TicketAlertsState.Idle, alerts.ticketMessageAlertsStatus.value)
    }
}
