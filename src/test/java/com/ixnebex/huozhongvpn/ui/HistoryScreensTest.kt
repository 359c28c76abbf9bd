/*
 * Drives the connection history and payment history screens through their view models, with real
 * composition under Robolectric. Each test registers and signs in a user on StandInSession and
 * starts Koin with startScreenKoin. It then seeds data (rows in the Room history table, or orders
 * on the backend) and sets the screen inside ScreenWithRoutes. awaitScreen polls until the view
 * model's state reflects the data before any click. tearDown stops Koin before closing the
 * session, so the next test can start Koin again.
 */
package com.ixnebex.huozhongvpn.ui

import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import com.ixnebex.huozhongvpn.Database.DatabaseRepository
import com.ixnebex.huozhongvpn.Network.APIConstants
import com.ixnebex.huozhongvpn.Network.UserConnectionHistory
import com.ixnebex.huozhongvpn.ViewModels.HistoryViewModel
import com.ixnebex.huozhongvpn.ViewModels.PaymentHistoryViewModel
import com.ixnebex.huozhongvpn.ViewModels.StandInSession
import com.ixnebex.huozhongvpn.ViewModels.StandInSession.Companion.awaitApp
import com.ixnebex.huozhongvpn.ui.Home.HistoryState
import com.ixnebex.huozhongvpn.ui.PaymentHistory.PaymentHistoryScreen
import com.ixnebex.huozhongvpn.ui.VPNHistory.HistoryScreen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The usage history and payment history screens with their view models, against the backend stand-in
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class HistoryScreensTest {
    @get:Rule val rule = createComposeRule()
    private val session = StandInSession()

    @After fun tearDown() {
        stopKoin()
        session.close()
    }

    @Test
    fun usageHistoryListsTheConnectionsAndDeletesOneAfterConfirming() {
        session.register("alice")
        session.signIn("alice")
        // DatabaseRepository goes in through the extra block because startScreenKoin alone
        // provides only preferences, locale, auth, API, database and DAOs. Its five dependencies
        // are resolved from those.
        startScreenKoin(session) { single { DatabaseRepository(get(), get(), get(), get(), get()) } }
        val koin = GlobalContext.get()
        // The backend's id for alice, so the seeded rows belong to the signed-in user.
        val userId = session.backend.user("alice")!!.id
        // Both rows last 60,000 ms: 61,000 − 1,000 and 62,000 − 2,000.
        awaitApp {
            val dao = koin.get<com.ixnebex.huozhongvpn.Database.ConnectionHistoryDao>()
            dao.upsertHistory(UserConnectionHistory(userId = userId, serverId = "1", nodeName = "Tokyo 1", regionName = "Japan", timeConnected = 1_000, timeDisconnected = 61_000, connectionTime = 60_000, status = HistoryState.Success))
            dao.upsertHistory(UserConnectionHistory(userId = userId, serverId = "2", nodeName = "Hong Kong 2", regionName = "Hong Kong", timeConnected = 2_000, timeDisconnected = 62_000, connectionTime = 60_000, status = HistoryState.Success))
        }
        // Built directly, with its single dependency resolved from Koin by type.
        val viewModel = HistoryViewModel(koin.get())
        rule.setContent { ScreenWithRoutes(emptyList()) { HistoryScreen(it, false, viewModel, true) } }

        // Two rows were seeded, so a size of 2 means the list has loaded from the database.
        rule.awaitScreen { viewModel.connectionHistory.value.size == 2 }
        rule.onNodeWithText("Tokyo 1").assertExists()
        rule.onNodeWithText("Hong Kong 2").assertExists()

        // The first row's delete icon opens a confirmation, and the list shrinks to one only after
        // Confirm.
        rule.onAllNodesWithContentDescription("Delete History")[0].performClick()
        rule.onNodeWithText("Confirm").performClick()
        rule.awaitScreen { viewModel.connectionHistory.value.size == 1 }
        assertEquals(1, viewModel.connectionHistory.value.size)

        // pulling the list down refreshes it: the user's details are fetched again
        val userInfo = java.net.URI(APIConstants.RETRIEVE_USER_INFO_ENDPOINT).path
        // The backend's count for the user-info path is taken before the swipe, so the wait below
        // only passes on a new request.
        val before = session.backend.requests(userInfo)
        rule.onNode(hasScrollAction()).performTouchInput { swipeDown() }
        // Passes as soon as at least one more user-info request reaches the backend.
        rule.awaitScreen { session.backend.requests(userInfo) > before }
    }

    @Test
    fun paymentHistoryTabsShowEachStatus() {
        session.register("bob")
        session.signIn("bob")
        // Three orders are placed. The first is then marked paid and the third set to FAILED,
        // while the second keeps its initial status.
        val paid = awaitApp { session.api.makePayment("ALIPAY", 2)!! }
        awaitApp { session.api.makePayment("ALIPAY", 1) }
        val failed = awaitApp { session.api.makePayment("WECHAT", 4)!! }
        session.backend.markPaid(paid.transactionId)
        // The order's status is mutated directly while holding the lock on the backend's state.
        synchronized(session.backend.state) { session.backend.order(failed.transactionId)!!.status = "FAILED" }
        startScreenKoin(session)
        val viewModel = PaymentHistoryViewModel(session.api)
        rule.setContent { ScreenWithRoutes(emptyList()) { PaymentHistoryScreen({}, it, false, viewModel) } }

        // Three orders were placed, so a size of 3 means the history has loaded.
        rule.awaitScreen { viewModel.paymentHistoryDataEN.value.paymentHistory.size == 3 }
        // The stored amount is in hundredths: a copy with amount 1999 converts to 1999 / 100 =
        // "19.99".
        assertEquals("19.99", viewModel.convertedAmount(viewModel.paymentHistoryDataEN.value.paymentHistory[0].copy(amount = 1999)))
        rule.onNodeWithText("VIP · 30 days", substring = true).assertExists()
        // Each tab filters the list. Completed hides the BASE order, Pending shows it, and Failed
        // shows the SVIP order and hides BASE again.
        rule.onNodeWithText("Completed").performClick()
        // Lets recomposition finish after the tab change before asserting.
        rule.waitForIdle()
        rule.onNodeWithText("BASE · 30 days", substring = true).assertDoesNotExist()
        rule.onNodeWithText("Pending").performClick()
        rule.waitForIdle()
        rule.onNodeWithText("BASE · 30 days", substring = true).assertExists()
        rule.onNodeWithText("Failed").performClick()
        rule.waitForIdle()
        rule.onNodeWithText("SVIP · 30 days", substring = true).assertExists()
        rule.onNodeWithText("BASE · 30 days", substring = true).assertDoesNotExist()
    }
}
