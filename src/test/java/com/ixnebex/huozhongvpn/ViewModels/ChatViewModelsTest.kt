/*
 * Runs AIViewModel and ChatPanelViewModel on top of the app's real APIServiceImpl,
 * AuthenticationService and Room database, talking to a BackendStandIn server. Before each test,
 * setUp points UrlManager at the server and builds one HTTP client for both sign-in and the API.
 * It then registers a user through the captcha flow and signs that user in. tearDown signs out
 * while the server is still up, then closes the database, resets the URLs and stops the server.
 * View model work runs on the main looper, so each test polls with waitUntil rather than asserting
 * right after a call.
 */
package com.ixnebex.huozhongvpn.ViewModels

import android.provider.Settings
import androidx.room.Room
import com.ixnebex.huozhongvpn.AndroidPreferencesStorage
import com.ixnebex.huozhongvpn.AppContextHolder
import com.ixnebex.huozhongvpn.Core.AppInitializer
import com.ixnebex.huozhongvpn.Core.DnsResolverService
import com.ixnebex.huozhongvpn.Core.UrlManager
import com.ixnebex.huozhongvpn.Database.VPNDatabase
import com.ixnebex.huozhongvpn.Network.APIService
import com.ixnebex.huozhongvpn.Network.APIServiceImpl
import com.ixnebex.huozhongvpn.Network.HttpClientFactory
import com.ixnebex.huozhongvpn.Network.RecaptchaVerify
import com.ixnebex.huozhongvpn.Network.RegisterRequest
import com.ixnebex.huozhongvpn.Network.SendAIMessageRequest
import com.ixnebex.huozhongvpn.Network.TicketRequest
import com.ixnebex.huozhongvpn.Steganography.SteganographyExtractor
import com.ixnebex.huozhongvpn.Steganography.SteganographyImageClient
import com.ixnebex.huozhongvpn.ViewModels.StandInSession.Companion.awaitApp
import com.ixnebex.huozhongvpn.auth.AuthenticationService
import com.ixnebex.huozhongvpn.getRoomDatabase
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.backend.BackendStandIn

// The AI chat and ticket chat view models with the app's APIServiceImpl, sign-in and vpn.db,
// against the backend stand-in.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ChatViewModelsTest {
    /**
     * A new server is started in every setUp and stopped in tearDown.
     */
    private lateinit var backend: BackendStandIn
    private lateinit var auth: AuthenticationService
    private lateinit var api: APIService
    private lateinit var database: VPNDatabase
    private lateinit var localeManager: LocaleManager
    private lateinit var preferences: AndroidPreferencesStorage

    @Before
    fun setUp() {
        val context = RuntimeEnvironment.getApplication()
        AppContextHolder.context = context
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "test-device") // the device info the requests send
        backend = BackendStandIn.start()
        // Both URL slots point at the one server, so every request the client makes lands on it.
        UrlManager.setUrlsManually(backend.url, backend.url)
        val client = HttpClientFactory.create()
        // The lazy delays the read of the lateinit api field until auth first uses it. This lets
        // auth and api refer to each other even though api is only assigned on the next line.
        // Reading api any earlier would throw UninitializedPropertyAccessException.
        auth = AuthenticationService(client, lazy { api })
        api = APIServiceImpl(client, auth, AppInitializer(null, DnsResolverService(client), SteganographyExtractor(SteganographyImageClient(client))))
        // Opened through getRoomDatabase at the vpn.db path in the app's database directory, and
        // closed in tearDown.
        database = getRoomDatabase(Room.databaseBuilder<VPNDatabase>(context, context.getDatabasePath("vpn.db").absolutePath))
        preferences = AndroidPreferencesStorage(context)
        localeManager = LocaleManager(preferences)
        // awaitApp runs these suspending calls off the main thread while it keeps the main looper
        // going. The steps are: fetch a captcha, ask the server for its answer, trade that answer
        // for a token, register with the token, then sign in with the same credentials.
        awaitApp {
            val captcha = api.retrieveRecaptchaImage()!!
            // If the server knows no answer for the captcha, or verification returns null, the !!
            // throws and setup fails.
            val token = api.verifyRecaptcha(RecaptchaVerify(captcha.captchaId, backend.captchaAnswer(captcha.captchaId)!!))!!.token
            api.registerUser(RegisterRequest("dana", "secret4", email = "dana@mail.example"), token)
            auth.authenticate("dana", "secret4")
        }
    }

    @After
    fun tearDown() {
        // Sign-out runs before backend.stop(), so any call it makes can still reach the server.
        awaitApp { auth.signOut() }
        database.close()
        UrlManager.resetAll()
        backend.stop()
    }

    // Runs the main looper (viewModelScope) until the condition holds.
    private fun waitUntil(condition: () -> Boolean) = StandInSession.awaitMain(5_000, condition)

    @Test
    fun aiMessageSentToANewChatIsListedAndNoLongerPending() {
        val vm = AIViewModel(api, localeManager, database, preferences)
        // The test waits for currentChatId before sending, so the message goes to the new chat and
        // not to a missing one.
        vm.createNewChat(shouldLoadMessages = false)
        waitUntil { vm.currentChatId.value != null }

        vm.sendMessage("What is a VPN?")

        waitUntil { vm.messages.value.any { it.messageText == "What is a VPN?" } }
        // Once the message is listed, the pending slot must be empty. A failed send leaves it set,
        // as the next test checks.
        assertEquals(null, vm.pendingMessage.value)
    }

    @Test
    fun aiSendThatFailsKeepsTheMessagePendingWithItsError() {
        val vm = AIViewModel(api, localeManager, database, preferences)
        // A chat id the server does not know makes the send fail.
        vm.selectChat(999_999, loadMessagesImmediately = false) // no such chat on the server

        vm.sendMessage("hello")

        // The test waits for both the error and the sending flag to turn off, so the assertions
        // read settled state and not a send still in flight.
        waitUntil { vm.pendingMessage.value?.hasPermanentError == true && !vm.isSendingMessage.value }
        assertEquals("hello", vm.pendingMessage.value?.messageText)
        // The failed message stays only in pendingMessage and is never added to the list.
        assertTrue(vm.messages.value.isEmpty())
    }

    @Test
    fun aiLoadMorePastOneHundredKeepsTheNewestMessages() {
        // The 60 questions q1 to q60 are sent straight through the API before any view model
        // exists. The view model therefore starts from server history.
        val chatId = awaitApp { api.createAIChat()!!.chatId.also { id -> (1..60).forEach { api.sendAIMessage(id, SendAIMessageRequest("q$it")) } } }
        val vm = AIViewModel(api, localeManager, database, preferences)
        vm.selectChat(chatId)
        // The first load gives one page of 50.
        waitUntil { vm.messages.value.size == 50 && !vm.isLoadingMessages.value }

        // Pages of 50, newest first: the third brings the total past 100
        repeat(2) { vm.loadMoreMessages(); waitUntil { !vm.isLoadingMessages.value } }

        // The test checks two things: the list holds exactly 100, and the newest question q60 is
        // still in it. Together these mean the cap drops the oldest entries and never the newest.
        assertEquals(100, vm.messages.value.size)
        assertTrue(vm.messages.value.any { it.messageText == "q60" })
    }

    @Test
    fun ticketChatLoadMoreContinuesFromTheCursor() {
        // A ticket is opened through the API, and its id is used for the agent replies m1 to m60.
        val ticketId = awaitApp { api.createTicket(TicketRequest("Slow", "Pixel", "Mobile", "Android", "15", "1.0.0"))!!.ticketId }
        (1..60).forEach { backend.agentReply(ticketId, "m$it") }
        val vm = ChatPanelViewModel(api, localeManager, database)
        // The ticket id is set on the view model before loadMessages runs.
        vm.setCurrentTicketId(ticketId.toInt())

        vm.loadMessages(ticketId.toInt())
        waitUntil { vm.messages.value.size == 50 && !vm.isLoadingMessages.value }
        // Load-more starts only after the first page has settled, so it continues from that page's
        // cursor.
        vm.loadMoreMessages()

        // First page m60..m11, then the older page m10..m1, newest first and none twice
        waitUntil { vm.messages.value.size == 60 && !vm.isLoadingMessages.value }
        // An exact, ordered list of 60 entries checks the paging three ways. No message at the
        // page boundary is repeated. None is skipped. The newest-first order holds across the
        // join.
        assertEquals((60 downTo 1).map { "m$it" }, vm.messages.value.map { it.messageText })
    }

    @Test
    fun ticketChatLoadMorePastOneHundredKeepsTheNewestMessages() {
        val ticketId = awaitApp { api.createTicket(TicketRequest("Slow", "Pixel", "Mobile", "Android", "15", "1.0.0"))!!.ticketId }
        (1..120).forEach { backend.agentReply(ticketId, "m$it") }
        val vm = ChatPanelViewModel(api, localeManager, database)
        vm.setCurrentTicketId(ticketId.toInt())
        vm.loadMessages(ticketId.toInt())
        waitUntil { vm.messages.value.size == 50 && !vm.isLoadingMessages.value }

        // Pages m120..m71, m70..m21, m20..m1: the list keeps the newest 100
        repeat(2) { vm.loadMoreMessages(); waitUntil { !vm.isLoadingMessages.value } }

        // Traced: three pages fetch 150 messages (m120 down to m1). The list keeps the newest 100,
        // m120 down to m21, and drops m20 to m1.
        assertEquals((120 downTo 21).map { "m$it" }, vm.messages.value.map { it.messageText })
    }
}
