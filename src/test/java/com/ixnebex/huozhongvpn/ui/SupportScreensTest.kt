/*
 * Drives the support centre, help centre and announcement screens under Robolectric through a
 * Compose test rule. Each test calls koin() before setContent so that the screens' injected view
 * models can resolve. koin() adds the FAQ, stable-mode and announcement bindings and
 * databaseDaosModule on top of startSupportKoin's base module. tearDown stops Koin so the next
 * test can start a fresh graph. Screens sit in SupportNavHost, so a click that navigates shows a
 * "route:..." text that can be asserted, and content is awaited with waitUntil for up to 10
 * seconds rather than checked at once.
 */
package com.ixnebex.huozhongvpn.ui

import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.unit.dp
import com.ixnebex.huozhongvpn.Database.Cache.FAQCacheManager
import com.ixnebex.huozhongvpn.Database.Repository.AnnouncementRepository
import com.ixnebex.huozhongvpn.Network.TicketRequest
import com.ixnebex.huozhongvpn.ViewModels.AnnouncementListViewModel
import com.ixnebex.huozhongvpn.ViewModels.FAQViewModel
import com.ixnebex.huozhongvpn.ViewModels.StableModeViewModel
import com.ixnebex.huozhongvpn.ViewModels.StandInSession
import com.ixnebex.huozhongvpn.ViewModels.StandInSession.Companion.awaitApp
import com.ixnebex.huozhongvpn.ViewModels.TicketListViewModel
import com.ixnebex.huozhongvpn.ViewModels.TicketNotificationViewModel
import com.ixnebex.huozhongvpn.di.databaseDaosModule
import com.ixnebex.huozhongvpn.ui.Announcement.AnnouncementList
import com.ixnebex.huozhongvpn.ui.HelpCentre.HelpCentreScreen
import com.ixnebex.huozhongvpn.ui.SupportCentre.SupportCentreScreen
import com.ixnebex.huozhongvpn.ui.Ticket.SupportNavHost
import com.ixnebex.huozhongvpn.ui.Ticket.onAllNodesWithTextCount
import com.ixnebex.huozhongvpn.ui.Ticket.startSupportKoin
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.mp.KoinPlatform
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// Support centre, help centre and announcements with their real view models over the stand-in.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SupportScreensTest {
    @get:Rule val rule = createComposeRule()
    /**
     * JUnit builds a new instance for each test method, so every test gets its own session, which
     * tearDown closes.
     */
    private val session = StandInSession()

    /**
     * Koin goes first: startKoin throws when a Koin context is already running, so the next test's
     * koin() needs this stop.
     */
    @After fun tearDown() { stopKoin(); session.close() }

    private fun koin() {
        startSupportKoin(session) {
            // The cache and StableModeViewModel are singletons shared by everything that injects
            // them, while FAQViewModel is a factory, so each injection gets a new one.
            singleOf(::FAQCacheManager); factoryOf(::FAQViewModel); singleOf(::StableModeViewModel)
            singleOf(::AnnouncementRepository); factoryOf(::AnnouncementListViewModel)
        }
        // loadKoinModules adds to the context that startSupportKoin has just started, so it has to
        // come after it.
        loadKoinModules(databaseDaosModule)
    }

    @Test
    fun supportCentreShowsTheFaqAndTheLatestTicketAndLeadsToTheTicketList() {
        koin()
        // The ticket must belong to a signed-in user, so fay is registered and signed in before
        // createTicket runs.
        session.register("fay"); session.signIn("fay")
        // The !! makes a null answer from createTicket fail the test here, before any screen is
        // shown.
        val ticket = awaitApp { session.api.createTicket(TicketRequest("Login loop", "Pixel", "Mobile", "Android", "15", "1.0.0"))!! }
        val k = KoinPlatform.getKoin()
        // TicketListViewModel is built by hand and not taken from Koin; each k.get() resolves that
        // constructor argument by its type from the bindings started above.
        val tickets = TicketListViewModel(session.api, k.get(), TicketNotificationViewModel(session.api, k.get()), k.get(), k.get())

        // Only these two routes are registered besides "screen", so navigating to a ticket with id
        // 7 shows the text "route:chatPanel/7".
        rule.setContent { SupportNavHost(listOf("chatBoxList?showDialog={showDialog}", "chatPanel/{ticketId}")) { nav -> SupportCentreScreen(nav, false, true, tickets) } }
        // Exactly one match means the latest-ticket card has loaded; a substring match is used
        // because the title may sit inside a longer text.
        rule.waitUntil(10_000) { rule.onAllNodesWithTextCount("Login loop", substring = true) == 1 }
        // the FAQ rows come below the ticket card and the FAQ header: scroll down to them
        val list = rule.onAllNodes(hasScrollAction()).onFirst()
        // performScrollToNode throws while no node matches, so runCatching turns it into a retry
        // until the FAQ rows have loaded.
        rule.waitUntil(10_000) { runCatching { list.performScrollToNode(hasText("How do I reset my password?")) }.isSuccess }
        // The list is scrolled back up to the ticket card so that the click lands on a node that
        // is laid out in view.
        list.performScrollToNode(hasText("Login loop", substring = true))
        rule.onNodeWithText("Login loop", substring = true).performClick()
        // The click must have navigated with the id that the API returned for the created ticket.
        rule.onNodeWithText("route:chatPanel/${ticket.ticketId}").assertExists()
    }

    @Test
    fun helpCentreFiltersTheFaqByCategoryAndOpensAnAnswer() {
        koin()
        rule.setContent { SupportNavHost(emptyList()) { nav -> HelpCentreScreen(nav, false, 0.dp) } }
        rule.waitUntil(10_000) { rule.onAllNodesWithTextCount("Why can't I use some nodes?") == 1 }

        rule.onNodeWithText("Account").performClick()
        // That question is not in the Account category, so its row vanishing shows that the chip
        // filtered the list.
        rule.waitUntil(10_000) { rule.onAllNodesWithTextCount("Why can't I use some nodes?") == 0 }
        rule.onNodeWithText("How many devices can I use?").performClick()
        // The answer text appears only once the question row has been opened.
        rule.waitUntil(10_000) { rule.onAllNodesWithTextCount("FREE 2, BASE 3, VIP 5, SVIP 8.", substring = true) == 1 }
    }

    @Test
    fun announcementsAreListedSearchedAndOneOpensByItsId() {
        koin()
        rule.setContent { SupportNavHost(emptyList()) { nav -> AnnouncementList(nav, false, null) } }
        // Both announcements must be listed before searching, or the later disappearance of
        // "Welcome" would prove nothing.
        rule.waitUntil(10_000) { rule.onAllNodesWithTextCount("New nodes in Tokyo") == 1 && rule.onAllNodesWithTextCount("Welcome") == 1 }
        // The announcement search field carries the placeholder "Search questions"; typing "Tokyo"
        // keeps only "New nodes in Tokyo".
        rule.onNodeWithText("Search questions").performTextInput("Tokyo")
        rule.waitUntil(10_000) { rule.onAllNodesWithTextCount("Welcome") == 0 }
    }

    @Test
    fun theRouteWithAnIdOpensThatAnnouncement() {
        koin()
        // Passing "a2" as the id makes the list open that announcement on its own, without a
        // click.
        rule.setContent { SupportNavHost(emptyList()) { nav -> AnnouncementList(nav, false, "a2") } }
        // the sheet opens over the list, which shows the same text in its row
        rule.waitUntil(10_000) { rule.onAllNodesWithContentDescription("Close sheet").fetchSemanticsNodes().size == 1 }
        // The sheet is awaited first, so the second copy of the text can only come from it.
        rule.waitUntil(10_000) { rule.onAllNodesWithTextCount("Two Tokyo nodes are now available.") == 2 }
    }
}
