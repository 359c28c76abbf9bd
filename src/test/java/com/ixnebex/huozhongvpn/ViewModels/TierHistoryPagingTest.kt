/*
 * Pages TierViewModel's tier-one invitation and earning histories through CountingApi. CountingApi
 * forwards every call to the session's client and counts the two history requests. One user gets
 * three others as referrals, written into the server state under its lock. Invitation paging must
 * end after a short page and make no request after that. An earning load-more that keeps failing,
 * because the server has stopped, must be tried a bounded number of times. Paging then closes on
 * the data already loaded.
 */
package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.AndroidPreferencesStorage
import com.ixnebex.huozhongvpn.FilterStateManager
import com.ixnebex.huozhongvpn.Network.APIService
import com.ixnebex.huozhongvpn.ViewModels.StandInSession.Companion.advanceMain
import com.ixnebex.huozhongvpn.ViewModels.StandInSession.Companion.awaitMain
import com.ixnebex.huozhongvpn.ViewModels.StandInSession.Companion.settleMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.time.Duration

// Fan club tier history (TierViewModel) paged from the backend stand-in
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TierHistoryPagingTest {
    private val session = StandInSession()

    /** The app's API client, counting the tier-one history requests it makes. */
    private class CountingApi(val real: APIService) : APIService by real {
        // Each count goes up before the forwarded call, so a request that throws is still counted.
        var invitationCalls = 0
        var earningCalls = 0
        override suspend fun retrieveTierOneInvitationHistoryRecords(days: Int, lastReferralId: String?, limit: Int) =
            invitationCalls++.let { real.retrieveTierOneInvitationHistoryRecords(days, lastReferralId, limit) }
        override suspend fun retrieveTierOneEarningHistoryRecords(days: Int, lastPointEarningId: String?, limit: Int) =
            earningCalls++.let { real.retrieveTierOneEarningHistoryRecords(days, lastPointEarningId, limit) }
    }

    @After fun tearDown() = session.close()

    @Test
    fun pagesStopAtAShortPageAndAFailingPageIsRetriedAtMostMaxRetriesTimes() {
        // Four users are registered. The first becomes the referrer of the other three.
        listOf("alice", "bob", "carol", "dave").forEach(session::register)
        val state = session.backend.state
        synchronized(state) { listOf("bob", "carol", "dave").forEach { state.applyReferral(state.user(it)!!, state.user("alice")!!.referralCode) } }
        session.signIn("alice")
        val api = CountingApi(session.api)
        val tiers = TierViewModel(api, session.auth, FilterStateManager(AndroidPreferencesStorage(RuntimeEnvironment.getApplication())))

        // Three fans with pages of two: a full page, then a short one that ends paging
        tiers.retrieveTierOneInvitationHistoryRecords(30, 2)
        // The first page holds 2 of the 3 fans.
        awaitMain { (tiers.tierOneInvitationHistoryRecordsState.value as? InvitationHistoryRecordsState.Success)?.data?.size == 2 }
        tiers.loadMoreTierOneInvitationHistoryRecords(30, 2)
        awaitMain { (tiers.tierOneInvitationHistoryRecordsState.value as? InvitationHistoryRecordsState.Success)?.hasMoreHistoryData == false }
        // 2 fans from the full page plus 1 from the short page gives 3 distinct ids.
        assertEquals(3, (tiers.tierOneInvitationHistoryRecordsState.value as InvitationHistoryRecordsState.Success).data.map { it.referralId }.distinct().size)
        // Paging has closed, so this load-more must make no request. settleMain lets any stray
        // call show up in the count.
        tiers.loadMoreTierOneInvitationHistoryRecords(30, 2)
        settleMain()
        assertEquals(2, api.invitationCalls)

        // A load-more that keeps failing: the first try and maxRetries (5) retries, then paging closes on what was loaded
        tiers.retrieveTierOneEarningsHistoryRecords(30, 2)
        awaitMain { (tiers.tierOneEarningsHistoryRecordsState.value as? EarningsHistoryRecordsState.Success)?.data?.size == 2 }
        // With the server stopped, every further earning request fails.
        session.backend.stop()
        tiers.loadMoreTierOneEarningsHistoryRecords(30, 2)
        // Each retry waits retryDelayMs (5 s) on the main looper's clock
        awaitMain(30_000) { advanceMain(Duration.ofSeconds(5)); tiers.tierOneEarningsHistoryRecordsState.value is EarningsHistoryRecordsState.Success }
        settleMain()
        // When the retries run out, the state returns to Success and keeps the first page.
        val end = tiers.tierOneEarningsHistoryRecordsState.value as EarningsHistoryRecordsState.Success
        assertEquals(2, end.data.size)
        assertEquals(false, end.hasMoreHistoryData)
        // Traced: 1 for the first page, plus the failing load-more's first try and 5 retries,
        // gives 7 calls.
        assertEquals(1 + 6, api.earningCalls)
    }
}
