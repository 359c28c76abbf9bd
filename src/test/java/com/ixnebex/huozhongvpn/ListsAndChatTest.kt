package com.ixnebex.huozhongvpn

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.ixnebex.huozhongvpn.Network.APIService
import com.ixnebex.huozhongvpn.Network.TicketRequest
import com.ixnebex.huozhongvpn.ViewModels.StandInSession.Companion.awaitApp
import com.ixnebex.huozhongvpn.ui.theme.Strings
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.backend.StandInUser
import java.time.Instant
import java.time.ZoneId

/** Paged lists, the ticket chat's older messages and two links, from MainActivity on a phone (AppRun). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ListsAndChatTest {
    private lateinit var run: AppRun
    private lateinit var user: StandInUser
    private val locale get() = run.locale

    @Before
    fun setUp() {
        run = AppRun()
        run.register("lena")
        run.signIn("lena")
        awaitApp { AndroidPreferencesStorage(run.app).setOnboardingSeen(true) }
        user = run.backend.user("lena")!!
    }

    @After
    fun tearDown() = run.close()

    private fun showsExactly(text: String) = text in run.texts()

    /** Starts the app and opens the ticket list: Me's Support button, then its tickets. */
    private fun openTicketList() {
        run.start()
        run.click(Strings.meNavBar(locale))
        run.tap(Strings.support(locale))
        run.awaitUntil { run.shows(Strings.helpCentre5(locale)) }
        run.click(Strings.helpCentre5(locale), exact = true)
    }

    /** Scrolls the innermost list showing a text that starts with [prefix] by [dy] pixels, through its semantics action. */
    private fun scrollList(prefix: String, dy: Float) {
        fun SemanticsNode.holds(): Boolean =
            config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text.startsWith(prefix) } || children.any { it.holds() }
        val list = run.nodes()
            .filter { SemanticsActions.ScrollBy in it.config && it.holds() }
            .maxBy { generateSequence(it) { n -> n.parent }.count() }
        list.config[SemanticsActions.ScrollBy].action!!.invoke(0f, dy)
        run.settle()
    }

    // 13 entries: the first page holds the newest 10; reaching the end of the list asks for the rest.
    @Test
    fun creditHistoryLoadsTheNextPageAtTheEnd() {
        synchronized(run.backend.state) {
            for (i in 1..13) run.backend.state.credit(user, 10, "TEST", "Entry %02d".format(i), "Sample entry")
        }
        run.start()
        run.click(Strings.giftsNavBar(locale), exact = true)
        run.click(Strings.myCredit(locale), exact = true)
        run.awaitUntil { showsExactly("Entry 13") }
        run.awaitUntil {
            scrollList("Entry ", 3000f)
            showsExactly("Entry 01")
        }
    }

    // 12 tickets, 10 a page: reaching the end of the list on a phone asks for the second page.
    @Test
    fun ticketListLoadsTheNextPageOnAPhone() {
        val api = GlobalContext.get().get<APIService>()
        for (i in 1..12) {
            awaitApp { api.createTicket(TicketRequest("Ticket %02d".format(i), "Pixel", "Mobile", "Android", "15", "1.0.0"))!! }
            Thread.sleep(5) // each its own update time: the oldest two make the second page
        }
        openTicketList()
        run.awaitUntil { showsExactly("Ticket 12") }
        run.awaitUntil {
            scrollList("Ticket ", 3000f)
            showsExactly("Ticket 01")
        }
    }

    // 60 messages: the chat opens with the newest 50; scrolling up to the oldest loads the 10 before them.
    @Test
    fun ticketChatLoadsOlderMessagesAtTheTop() {
        val ticket = awaitApp { GlobalContext.get().get<APIService>().createTicket(TicketRequest("Slow nodes", "Pixel", "Mobile", "Android", "15", "1.0.0"))!! }
        for (i in 1..60) run.backend.agentReply(ticket.ticketId.toLong(), "Reply %02d".format(i))
        openTicketList()
        run.awaitUntil { showsExactly("Slow nodes") }
        run.click("Slow nodes", exact = true)
        run.awaitUntil { showsExactly("Reply 60") }
        // the quick messages the chat fetched are offered above the input
        run.awaitUntil { run.shows(if (locale == "en") "Cannot connect" else "无法连接") }
        run.awaitUntil {
            scrollList("Reply ", 3000f)
            showsExactly("Reply 01")
        }
    }

    // The fan club's info icon opens the fan club terms.
    @Test
    fun fanClubInfoIconOpensTheTerms() {
        run.start()
        run.click(Strings.giftsNavBar(locale), exact = true)
        run.click(Strings.fanClub(locale), exact = true)
        run.awaitUntil { runCatching { run.click("tier info") }.isSuccess }
        run.awaitUntil { run.shows(Strings.referralTnC(locale)) && run.shows(Strings.mechanisms(locale)) }
    }

    // A paying user's plan card on the Buy tab shows the expiry date the stand-in holds.
    @Test
    fun plansScreenShowsThePayingUsersExpiry() {
        run.start()
        val expiry = synchronized(run.backend.state) { run.backend.state.grantRole(user, "VIP", 30); user.roleExpiry!! }
        val date = Instant.ofEpochMilli(expiry).atZone(ZoneId.of("Asia/Singapore")).toLocalDate().toString()
        run.click(Strings.buyNavBar(locale), exact = true)
        run.awaitUntil { run.shows(Strings.expiryDate(locale, date)) }
    }
}
