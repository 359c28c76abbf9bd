/*
 * Runs the ticket chat panel and the AI chat with the app's real Koin modules, pointed by
 * UrlManager at a BackendStandIn started for each test. Setup registers and signs in a user
 * through the same API the app uses: it fetches a captcha, answers it with the backend's known
 * answer, registers with the returned token, then authenticates. Tests drive the Compose UI and
 * confirm results through the backend's replies, which echo the message as "You said: ...", and
 * through API calls. Teardown stops Koin, resets the URLs, stops the backend and clears the
 * current activity, so nothing carries over to the next test.
 */
package com.ixnebex.huozhongvpn.ui

import android.graphics.Bitmap
import android.net.Uri
import android.provider.Settings
import androidx.activity.compose.LocalActivity
import androidx.activity.compose.LocalActivityResultRegistryOwner
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.ActivityResultRegistryOwner
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performMouseInput
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.rightClick
import androidx.compose.ui.unit.dp
import androidx.core.app.ActivityOptionsCompat
import com.ixnebex.huozhongvpn.AppContextHolder
import com.ixnebex.huozhongvpn.Core.UrlManager
import com.ixnebex.huozhongvpn.Network.APIService
import com.ixnebex.huozhongvpn.Network.RecaptchaVerify
import com.ixnebex.huozhongvpn.Network.RegisterRequest
import com.ixnebex.huozhongvpn.Network.TicketRequest
import com.ixnebex.huozhongvpn.ViewModels.AIViewModel
import com.ixnebex.huozhongvpn.ViewModels.AlertSystemViewModel
import com.ixnebex.huozhongvpn.ViewModels.ChatPanelViewModel
import com.ixnebex.huozhongvpn.ViewModels.StandInSession.Companion.awaitApp
import com.ixnebex.huozhongvpn.ViewModels.TicketListViewModel
import com.ixnebex.huozhongvpn.auth.AuthenticationService
import com.ixnebex.huozhongvpn.di.appModule
import com.ixnebex.huozhongvpn.di.databaseDaosModule
import com.ixnebex.huozhongvpn.di.networkModule
import com.ixnebex.huozhongvpn.androidModule
import com.ixnebex.huozhongvpn.ui.AI.HuoAI
import com.ixnebex.huozhongvpn.ui.Ticket.ChatPanel
import com.ixnebex.huozhongvpn.ui.Ticket.SupportNavHost
import com.ixnebex.huozhongvpn.ui.Ticket.onAllNodesWithTextCount
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.mp.KoinPlatform
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.backend.BackendStandIn
import java.io.File

// The ticket chat and the AI chat with the app's own Koin modules and the stand-in.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ChatScreensTest {
    @get:Rule val rule = createComposeRule()
    private lateinit var backend: BackendStandIn
    /**
     * Resolved on every use, because Koin is started in setUp and stopped in tearDown.
     */
    private val api get() = KoinPlatform.getKoin().get<APIService>()

    @Before fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder.init(app)
        // Writes a fixed Android ID into Robolectric's secure settings, so code that reads the
        // device ID gets a known value.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5c0ee4c0ffee0003")
        backend = BackendStandIn.start()
        // Both URLs point at the same backend, and Koin starts only after this.
        UrlManager.setUrlsManually(backend.url, backend.url)
        startKoin { androidContext(app); modules(androidModule, databaseDaosModule, networkModule, appModule) }
        awaitApp {
            val captcha = api.retrieveRecaptchaImage()!!
            // verifyRecaptcha exchanges the captcha id and its answer for the token that
            // registerUser requires.
            val token = api.verifyRecaptcha(RecaptchaVerify(captcha.captchaId, backend.captchaAnswer(captcha.captchaId)!!))!!.token
            api.registerUser(RegisterRequest("gus", "secret-gus", email = "gus@mail.example"), token)
            // Signing in through the Koin-provided service stores the tokens the screens' API
            // calls use.
            KoinPlatform.getKoin().get<AuthenticationService>().authenticate("gus", "secret-gus")
        }
    }

    @After fun tearDown() { stopKoin(); UrlManager.resetAll(); backend.stop(); AppContextHolder.setCurrentActivity(null) }

    /** An activity-result registry that answers the image picker with one PNG from the cache folder. */
    private fun pickerWithOneImage(): ActivityResultRegistryOwner {
        // A real 8 by 8 PNG is written to the cache folder, so the chat can read an actual image
        // from the returned URI.
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "picked.png")
        file.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val registry = object : ActivityResultRegistry() {
            // Each launch is answered at once with a one-item list holding the file's URI, the
            // shape a multi-image picker returns, and no activity is started.
            override fun <I, O> onLaunch(requestCode: Int, contract: ActivityResultContract<I, O>, input: I, options: ActivityOptionsCompat?) {
                dispatchResult(requestCode, listOf(Uri.fromFile(file)))
            }
        }
        return object : ActivityResultRegistryOwner { override val activityResultRegistry = registry }
    }

    @Test
    fun ticketChatSendsAMessageAndAnImageAndShowsTheBotsReply() {
        val ticket = awaitApp { api.createTicket(TicketRequest("Payment stuck", "Pixel", "Mobile", "Android", "15", "1.0.0"))!! }
        val k = KoinPlatform.getKoin()
        rule.setContent {
            // Providing the owner here makes the panel's launcher register with the registry above
            // instead of an activity's.
            CompositionLocalProvider(LocalActivityResultRegistryOwner provides pickerWithOneImage()) {
                SupportNavHost(emptyList()) { nav ->
                    ChatPanel(ticket.ticketId.toString(), nav, k.get<ChatPanelViewModel>(), k.get<TicketListViewModel>(), false, AlertSystemViewModel(api), true)
                }
            }
        }
        rule.onNode(hasSetTextAction()).performTextInput("Still waiting")
        rule.onNodeWithText("Send").performClick()
        // The backend's echo of the text shows the message reached it; exactly one match rules out
        // a double send.
        rule.waitUntil(10_000) { rule.onAllNodesWithTextCount("You said: \"Still waiting\"", substring = true) == 1 }

        rule.onNodeWithContentDescription("Add image").performClick()
        // Before sending, the wait requires both the "Selected image" preview and exactly one Send
        // node.
        rule.waitUntil(10_000) { rule.onAllNodesWithTextCount("Send") == 1 && runCatching { rule.onNodeWithContentDescription("Selected image").assertExists() }.isSuccess }
        rule.onNodeWithText("Send").performClick()
        // The reply's "(with 1 image)" shows that exactly one file arrived with the message.
        rule.waitUntil(10_000) { rule.onAllNodesWithTextCount("(with 1 image)", substring = true) == 1 }
    }

    // A link written without a scheme, opened from the message's right-click menu, opens over https.
    @Test @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured for real, so the click lands on the link
    fun bareDomainInAMessageOpensOverHttpsFromItsMenu() {
        val ticket = awaitApp { api.createTicket(TicketRequest("Site down", "Pixel", "Mobile", "Android", "15", "1.0.0"))!! }
        val k = KoinPlatform.getKoin()
        rule.setContent {
            // The link is opened through the current activity, so it must be set inside the
            // composition where LocalActivity is available.
            AppContextHolder.setCurrentActivity(LocalActivity.current) // as MainActivity does
            SupportNavHost(emptyList()) { nav -> ChatPanel(ticket.ticketId.toString(), nav, k.get<ChatPanelViewModel>(), k.get<TicketListViewModel>(), false, AlertSystemViewModel(api), true) }
        }
        rule.onNode(hasSetTextAction()).performTextInput("status.example")
        rule.onNodeWithText("Send").performClick()
        rule.waitUntil(10_000) { rule.onAllNodesWithTextCount("You said: \"status.example\"", substring = true) == 1 }
        // The right click opens the message's menu as an AlertDialog, and its first item is the
        // open-link action.
        rule.onNodeWithText("status.example").performMouseInput { rightClick() }
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        // The started intent's data must be the bare domain with https added in front.
        org.junit.Assert.assertEquals("https://status.example", shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.dataString)
    }

    @Test
    fun aiChatCreatesAChatOnTheFirstMessageAndShowsTheReply() {
        val k = KoinPlatform.getKoin()
        val ai = k.get<AIViewModel>()
        // The list names extra routes the host can navigate to, here the chat-management page.
        rule.setContent { SupportNavHost(listOf("manageChats")) { nav -> HuoAI(nav, false, ai, true, 0.dp) } }
        rule.onNode(hasSetTextAction()).performTextInput("Which node is fastest?")
        rule.onNodeWithText("Send").performClick()
        rule.waitUntil(10_000) { rule.onAllNodesWithTextCount("You said: \"Which node is fastest?\"", substring = true) == 1 }
        // A single chat titled with the first message shows that sending created the chat on the
        // server.
        awaitApp { org.junit.Assert.assertEquals(listOf("Which node is fastest?"), api.getAIChats(null)!!.chats.map { it.chatTitle }) }
    }
}
