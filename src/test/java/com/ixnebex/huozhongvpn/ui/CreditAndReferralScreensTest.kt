/*
 * Renders the fan club, credit history and invite-and-earn screens with real view models on a
 * StandInSession. Before each test it builds a referral tree directly in the backend state: one
 * user invites two others, and one of those invites a fourth. Usernames appear masked on screen,
 * so assertions search the unmerged tree for the masks; a five-letter name shows its first letter,
 * three asterisks and its last letter. The post-auth-init flag is global, so it is reset before
 * and after each test, and only the leaderboard test raises it.
 */
package com.ixnebex.huozhongvpn.ui

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.unit.dp
import com.ixnebex.huozhongvpn.AndroidPreferencesStorage
import com.ixnebex.huozhongvpn.Core.AppInitializationEvents
import com.ixnebex.huozhongvpn.FilterStateManager
import com.ixnebex.huozhongvpn.ViewModels.CreditHistoryState
import com.ixnebex.huozhongvpn.ViewModels.EarningsHistoryRecordsState
import com.ixnebex.huozhongvpn.ViewModels.FanClubViewModel
import com.ixnebex.huozhongvpn.ViewModels.InvitationHistoryRecordsState
import com.ixnebex.huozhongvpn.ViewModels.LeaderboardStatisticsState
import com.ixnebex.huozhongvpn.ViewModels.LeaderboardSystemViewModel
import com.ixnebex.huozhongvpn.ViewModels.StandInSession
import com.ixnebex.huozhongvpn.ViewModels.TierViewModel
import com.ixnebex.huozhongvpn.ui.CreditSystem.FanClubScreen
import com.ixnebex.huozhongvpn.ui.CreditSystem.MyCreditScreen
import com.ixnebex.huozhongvpn.ui.ReferralSystem.InviteAndEarnScreen
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// Fan club, credit history and invite-and-earn screens with their view models, against the stand-in:
// carol invited dave and erin, and dave invited frank
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, qualifiers = "w411dp-h1600dp")
class CreditAndReferralScreensTest {
    @get:Rule val rule = createComposeRule()
    private val session = StandInSession()

    @After fun tearDown() {
        // Reset here too, so a test that raised the flag does not leak it into later tests.
        AppInitializationEvents.setPostAuthInitCompleted(false)
        stopKoin()
        session.close()
    }

    @Before fun setUp() = AppInitializationEvents.setPostAuthInitCompleted(false)

    private fun carolWithFans() {
        // All four accounts must exist before any referral code can be applied between them.
        listOf("carol", "dave", "erin", "frank").forEach(session::register)
        val state = session.backend.state
        // Both referral steps run while holding the state object's lock, so they are applied as
        // one unit.
        synchronized(state) {
            // Both tier-1 fans use the first user's code; the next line gives that user a tier-2
            // fan through a tier-1 fan's code.
            listOf("dave", "erin").forEach { state.applyReferral(state.user(it)!!, state.user("carol")!!.referralCode) }
            state.applyReferral(state.user("frank")!!, state.user("dave")!!.referralCode)
        }
        session.signIn("carol")
        // Koin is started only after sign-in, once the referrals are in place.
        startScreenKoin(session)
    }

    /**
     * Each call builds a new filter manager over the app's preferences storage.
     */
    private fun filters() = FilterStateManager(AndroidPreferencesStorage(RuntimeEnvironment.getApplication()))

    @Test
    fun fanClubShowsEachTiersFansAndTheirInvitations() {
        carolWithFans()
        val fanClub = FanClubViewModel(session.api, session.auth, filters())
        val tiers = TierViewModel(session.api, session.auth, filters())
        rule.setContent { ScreenWithRoutes(listOf("inviteAndEarn")) { FanClubScreen(false, it, 0.dp, fanClub, tiers) } }

        // The filter choices are made through the UI before any rows are awaited.
        rule.onNodeWithText("All").performClick()
        rule.onNodeWithText("Last 30 days").performClick()
        // "d**e" is a four-letter name masked to its first and last letters with two asterisks
        // between.
        rule.awaitScreen { rule.onAllNodesWithText("d**e", useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("e**n", useUnmergedTree = true).assertExists()

        // The tier-2 tab lists only the fan of a fan, so the tier-1 mask must disappear.
        rule.onNodeWithText("Tier 2 Fan").performClick()
        rule.awaitScreen { rule.onAllNodesWithText("f***k", useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("d**e", useUnmergedTree = true).assertDoesNotExist()

        // The earnings of tier 2: frank joining earned carol points
        rule.onNodeWithText("Invitation History").performClick()
        // Index 0 is taken because this text is found on more than one node.
        rule.onAllNodesWithText("Earnings History")[0].performClick()
        rule.awaitScreen { rule.onAllNodesWithText("+30", useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("f***k", useUnmergedTree = true).assertExists()

        rule.onNodeWithContentDescription("Invite Friends Button").performClick()
        // ScreenWithRoutes shows "route:" followed by a listed route's name, so this proves the
        // button navigated to inviteAndEarn.
        rule.onNodeWithText("route:inviteAndEarn").assertExists()
    }

    @Test
    fun myCreditListsThePointsHistory() {
        carolWithFans()
        val fanClub = FanClubViewModel(session.api, session.auth, filters())
        rule.setContent { ScreenWithRoutes(emptyList()) { MyCreditScreen(false, it, 0.dp, fanClub) } }

        rule.onNodeWithText("All").performClick()
        rule.onNodeWithText("Last 30 days").performClick()
        // Three "New fan" entries, one for each referral in the tree: two direct and one
        // second-tier.
        rule.awaitScreen { rule.onAllNodesWithText("New fan").fetchSemanticsNodes().size == 3 }
    }

    @Test
    fun inviteAndEarnShowsTheLeaderboard() {
        carolWithFans()
        val leaderboard = LeaderboardSystemViewModel(session.api)
        rule.setContent { ScreenWithRoutes(listOf("referralTnC", "posterSystemMainScreen")) { InviteAndEarnScreen(it, false, leaderboard) } }
        // Raised only after composition; the leaderboard state is then awaited until it reaches
        // Success.
        AppInitializationEvents.setPostAuthInitCompleted(true)

        rule.awaitScreen { leaderboard.leaderboardStatisticsState.value is LeaderboardStatisticsState.Success }
        rule.onNodeWithText("Leaderboard").performClick()
        // The leaderboard tab is given time to settle before its masked names are looked up.
        rule.waitForIdle()
        rule.onNodeWithText("c***l", useUnmergedTree = true).assertExists()
        rule.onNodeWithText("d**e", useUnmergedTree = true).assertExists()
    }
}
