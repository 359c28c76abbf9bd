package com.ixnebex.huozhongvpn.Network

import com.ixnebex.huozhongvpn.Core.AppInitializer
import com.ixnebex.huozhongvpn.Core.DnsResolverService
import com.ixnebex.huozhongvpn.Core.UrlManager
import com.ixnebex.huozhongvpn.Steganography.SteganographyExtractor
import com.ixnebex.huozhongvpn.Steganography.SteganographyImageClient
import com.ixnebex.huozhongvpn.ViewModels.StandInSession.Companion.awaitApp
import com.ixnebex.huozhongvpn.auth.AuthenticationService
import com.ixnebex.huozhongvpn.auth.AuthenticationService.LoginResult
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.backend.BackendStandIn

// The app's APIServiceImpl and AuthenticationService against the backend/Keycloak stand-in
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AccountAndTicketTest {
    private lateinit var backend: BackendStandIn
    private lateinit var auth: AuthenticationService
    private lateinit var api: APIService

    @Before
    fun setUp() {
        backend = BackendStandIn.start()
        UrlManager.setUrlsManually(backend.url, backend.url)
        val client = HttpClientFactory.create()
        // The lazy lets auth reach api once the next line has assigned it, which breaks the cycle
        // between the two.
        auth = AuthenticationService(client, lazy { api })
        api = APIServiceImpl(client, auth, AppInitializer(null, DnsResolverService(client), SteganographyExtractor(SteganographyImageClient(client))))
    }

    @After
    fun tearDown() {
        awaitApp { auth.signOut() }
        UrlManager.resetAll()
        backend.stop()
    }

    private suspend fun register(username: String, password: String): Boolean {
        val captcha = api.retrieveRecaptchaImage()!!
        val token = api.verifyRecaptcha(RecaptchaVerify(captcha.captchaId, backend.captchaAnswer(captcha.captchaId)!!))!!.token
        return api.registerUser(RegisterRequest(username, password, email = "$username@mail.example"), token)
    }

    @Test
    fun registeredUserSignsInAndKeepsCallingAfterTheAccessTokenExpires() = runBlocking {
        assertTrue(register("alice", "secret1"))
        assertEquals(LoginResult.Success, auth.authenticate("alice", "secret1"))

        // Only the access tokens expire, and the retry relies on the refresh token still being
        // accepted.
        backend.expireAccessTokens()

        // 401, refresh-token grant, same call again
        assertEquals("alice", api.retrieveUserInformation()?.username)
    }

    @Test
    fun signInRefusalsAreToldApart() = runBlocking {
        // The register result is not checked here, because the first test asserts it.
        register("bob", "secret2")
        assertEquals(LoginResult.InvalidCredentials, auth.authenticate("bob", "wrong-password"))

        backend.setAccountEnabled("bob", false)
        assertEquals(LoginResult.UserAccountBlocked, auth.authenticate("bob", "secret2"))
    }

    @Test
    fun createdTicketIsListed() = runBlocking {
        register("carol", "secret3")
        auth.authenticate("carol", "secret3")

        val created = api.createTicket(TicketRequest("Cannot connect", "Pixel", "Mobile", "Android", "15", "1.0.0"))

        // Page 0, size 10, filter ALL: the new user's one ticket must be the only entry listed.
        val listed = api.getFilteredTickets(0, 10, "ALL")!!.content
        assertEquals(listOf(created!!.ticketId), listed.map { it.ticketId })
        assertEquals("Cannot connect", listed.single().ticketTitle)
    }
}
