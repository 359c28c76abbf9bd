/*
 * Drives the subscription plans screen with its payment web view, and the credit screen with
 * redemption. It uses an activity-backed compose rule, so the WebView lives in a real window.
 * signedIn registers and signs in a user, then starts Koin with startScreenKoin plus the view
 * models these screens inject and a network monitor that always reports connected. Results are
 * checked both in view model state and on the session's backend. The post-auth flag is cleared
 * before and after each test.
 */
package com.ixnebex.huozhongvpn.ui

import android.webkit.WebView
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.unit.dp
import com.ixnebex.huozhongvpn.AndroidPreferencesStorage
import com.ixnebex.huozhongvpn.Core.AppInitializationEvents
import com.ixnebex.huozhongvpn.FilterStateManager
import com.ixnebex.huozhongvpn.ImmediateTerminateVPNChannel
import com.ixnebex.huozhongvpn.Network.NetworkMonitor
import com.ixnebex.huozhongvpn.Network.NetworkStateCoordinator
import com.ixnebex.huozhongvpn.ViewModels.CreditViewModel
import com.ixnebex.huozhongvpn.ViewModels.FanClubViewModel
import com.ixnebex.huozhongvpn.ViewModels.GlobalDialogViewModel
import com.ixnebex.huozhongvpn.ViewModels.PaymentState
import com.ixnebex.huozhongvpn.ViewModels.StableModeViewModel
import com.ixnebex.huozhongvpn.ViewModels.StandInSession
import com.ixnebex.huozhongvpn.ViewModels.SubscriptionViewModel
import com.ixnebex.huozhongvpn.ViewModels.UserViewModel
import com.ixnebex.huozhongvpn.ui.CreditSystem.CreditSystemMainScreen
import com.ixnebex.huozhongvpn.ui.Payment.PaymentWebViewScreen
import com.ixnebex.huozhongvpn.ui.Subscription.SubscriptionPlanScreen
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// The plans, payment and credit screens with their view models, against the backend stand-in
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, qualifiers = "w411dp-h1600dp")
class SubscriptionAndCreditScreensTest {
    /**
     * An activity rule is needed because webViewIn walks the activity's decor view to find the
     * WebView.
     */
    @get:Rule val rule = createAndroidComposeRule<ComponentActivity>()
    private val session = StandInSession()

    @After fun tearDown() {
        // Cleared again after the test so that a test which set it to true leaves nothing behind.
        AppInitializationEvents.setPostAuthInitCompleted(false)
        stopKoin()
        session.close()
    }

    @Before fun setUp() = AppInitializationEvents.setPostAuthInitCompleted(false)

    /** Signed in as [user], with what these screens inject; the network is up. */
    private fun signedIn(user: String) {
        session.register(user)
        session.signIn(user)
        startScreenKoin(session) {
            single { GlobalDialogViewModel() }
            single {
                // The monitor watches nothing: isConnected emits true and checkConnection returns
                // true, so the screens behave as online.
                NetworkStateCoordinator(object : NetworkMonitor {
                    override fun startMonitoringAfterTimeout() {}
                    override fun stopMonitoring() {}
                    override fun isConnected() = MutableStateFlow(true)
                    override suspend fun checkConnection() = true
                    override fun dispose() {}
                }, get())
            }
            // Given a new ImmediateTerminateVPNChannel instead of one from Koin.
            single { UserViewModel(get(), get(), ImmediateTerminateVPNChannel()) }
            single { SubscriptionViewModel(get(), get()) }
            single { StableModeViewModel(get()) }
            single { CreditViewModel(get(), get(), get()) }
        }
    }

    @Test
    fun plansAreShownAndAChosenPlanOpensItsPaymentPageAndStaysUnpaid() {
        signedIn("gina")
        val subscriptions = GlobalContext.get().get<SubscriptionViewModel>()
        rule.setContent {
            // paymentWebView is the only real extra page, and it is where the plan screen goes
            // once a plan is chosen.
            ScreenWithRoutes(emptyList(), mapOf("paymentWebView" to { nav -> PaymentWebViewScreen(nav, false) })) {
                SubscriptionPlanScreen(it, false, 0.dp)
            }
        }

        // Both the roles and the payment options must be loaded before a plan can be chosen.
        rule.awaitScreen { subscriptions.uiState.value.availableRoles.isNotEmpty() && subscriptions.paymentOptions.value.isNotEmpty() }
        // Choosing the first BASE plan starts a payment, which sets paymentWebViewUrl.
        rule.onAllNodesWithText("BASE · 30 days", substring = true)[0].performClick()

        rule.awaitScreen { subscriptions.paymentWebViewUrl.value != null }
        // The cast fails the test if the payment state is anything other than Pending.
        val pending = subscriptions.paymentState.value as PaymentState.Pending
        // The payment page is open in the web view, and the order stays unpaid
        rule.waitForIdle()
        // Robolectric's shadow WebView records the last URL loaded, which must be the pending
        // order's session URL.
        assertEquals(pending.sessionUrl, shadowOf(webViewIn(rule.activity.window.decorView)).lastLoadedUrl)
        assertEquals("PENDING", session.backend.order(pending.transactionId)!!.status)
        assertEquals("FREE", session.backend.user("gina")!!.role)
    }

    @Test
    fun creditBalanceIsShownAndAnItemIsRedeemed() {
        signedIn("hana")
        val state = session.backend.state
        // 150 credits are granted directly while holding the lock on the backend state.
        synchronized(state) { state.credit(state.user("hana")!!, 150, "TEST", "Gift", "") }
        val credits = GlobalContext.get().get<CreditViewModel>()
        // Built by hand with the session's API and auth, and a FilterStateManager on real
        // preferences.
        val fanClub = FanClubViewModel(session.api, session.auth, FilterStateManager(AndroidPreferencesStorage(RuntimeEnvironment.getApplication())))
        rule.setContent { ScreenWithRoutes(listOf("myCreditScreen", "fanClubScreen", "myAccount")) { CreditSystemMainScreen(false, it, GlobalContext.get().get(), 0.dp, fanClub) } }
        // Marked complete only after the screen is set, and the wait below then expects the credit
        // plans to load.
        AppInitializationEvents.setPostAuthInitCompleted(true)

        rule.awaitScreen { credits.creditPlanState.value is com.ixnebex.huozhongvpn.ViewModels.CreditPlanState.Success }
        rule.onNodeWithText("150", substring = true).assertExists()
        // Redeeming the first item and confirming it takes 150 down to 50, that is 100 credits,
        // and the user's role becomes BASE.
        rule.onAllNodesWithText("Redeem")[0].performClick()
        rule.onNodeWithText("Confirm").performClick()

        rule.awaitScreen { session.backend.user("hana")!!.balance == 50L }
        assertEquals("BASE", session.backend.user("hana")!!.role)
    }

    /**
     * Searches the view tree depth first and returns the first WebView found, or null if there is
     * none, which makes the shadowOf assertion fail.
     */
    private fun webViewIn(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { webViewIn(view.getChildAt(it)) }
        else -> null
    }
}
