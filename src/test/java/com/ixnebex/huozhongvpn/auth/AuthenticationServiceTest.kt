/*
 * Drives AuthenticationService and APIServiceImpl against a Ktor MockEngine that imitates an
 * OpenID Connect token endpoint and a user-details endpoint, and records every token form body and
 * Authorization header it receives. The mock answers a password grant with one token pair and any
 * other grant with a second pair. It accepts user details only with the second access token, so a
 * call made with the first token gets 401. The single test therefore runs in a fixed order: a
 * failed login, a successful one, the 401-triggered refresh and repeated call, then sign-out.
 * TokenManager and UrlManager are global, so both are reset before and after each test.
 */
package com.ixnebex.huozhongvpn.auth

import com.ixnebex.huozhongvpn.Core.AppInitializer
import com.ixnebex.huozhongvpn.Core.DnsResolverService
import com.ixnebex.huozhongvpn.Core.UrlManager
import com.ixnebex.huozhongvpn.Network.APIServiceImpl
import com.ixnebex.huozhongvpn.Steganography.SteganographyExtractor
import com.ixnebex.huozhongvpn.Steganography.SteganographyImageClient
import io.ktor.client.HttpClient
import io.ktor.client.engine.mock.MockEngine
import io.ktor.client.engine.mock.respond
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.http.content.OutgoingContent
import io.ktor.http.headersOf
import io.ktor.serialization.kotlinx.json.json
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AuthenticationServiceTest {
    /**
     * Response headers that mark every mocked body as JSON, so ContentNegotiation decodes it.
     */
    private val json = headersOf(HttpHeaders.ContentType, "application/json")
    /**
     * Form body of each token request in arrival order; the assertions read the last entry to see
     * which grant the refresh sent.
     */
    private val tokenForms = mutableListOf<String>()
    /**
     * Authorization header of each user-details request in order, or null when none was sent.
     */
    private val bearers = mutableListOf<String?>()

    private val engine = MockEngine { request ->
        when (request.url.encodedPath) {
            "/realms/vpn_application/protocol/openid-connect/token" -> {
                // The cast expects the form-encoded token request to arrive as a ByteArrayContent;
                // any other body type would throw here.
                val form = String((request.body as OutgoingContent.ByteArrayContent).bytes())
                tokenForms += form
                // Branches are tried top to bottom, and a "password=wrong" form also contains
                // "grant_type=password", so the 401 invalid_grant branch must stay first.
                when {
                    "password=wrong" in form ->
                        respond("""{"error":"invalid_grant","error_description":"Invalid user credentials"}""", HttpStatusCode.Unauthorized, json)
                    "grant_type=password" in form ->
                        respond("""{"access_token":"access-1","refresh_token":"refresh-1","expires_in":300}""", HttpStatusCode.OK, json)
                    else ->
                        respond("""{"access_token":"access-2","refresh_token":"refresh-2","expires_in":300}""", HttpStatusCode.OK, json)
                }
            }
            "/users/userDetailsInfo" -> {
                val bearer = request.headers[HttpHeaders.Authorization]
                bearers += bearer
                // Only the refreshed token is accepted, so the first user-details call, made with
                // access-1, always gets 401 and forces a refresh.
                if (bearer == "Bearer access-2") respond(
                    """{"clientIp":"127.0.0.1","id":"u1","username":"alice","fullname":null,"email":null,"role":"FREE",
                       "membershipExpiry":null,"isVerified":true,"registrationDate":"2024-01-01","accountStatus":null,"scheduledDeletionTime":null}""",
                    HttpStatusCode.OK, json
                ) else respond("", HttpStatusCode.Unauthorized)
            }
            else -> respond("", HttpStatusCode.NotFound)
        }
    }
    private val client = HttpClient(engine) {
        install(ContentNegotiation) { json(Json { ignoreUnknownKeys = true }) }
        // With expectSuccess off, 401 and 404 come back as ordinary responses instead of
        // exceptions, which leaves the service to act on the status.
        expectSuccess = false
    }

    @Before
    fun setUp() = runBlocking {
        TokenManager.clearTokens()
        // Points the app's URLs at a local host; the mock engine ignores the host and matches only
        // the path.
        UrlManager.setUrlsManually("http://127.0.0.1:8080", "http://127.0.0.1:8081")
    }

    @After
    fun tearDown() = runBlocking {
        TokenManager.clearTokens()
        UrlManager.resetAll()
    }

    @Test
    fun loginStoresTheTokensAndA401RefreshesThemAndRepeatsTheCall() = runBlocking {
        // lateinit keeps the service built inline inside the constructor call, so the assertions
        // below can use it.
        lateinit var auth: AuthenticationService
        val api = APIServiceImpl(
            client, AuthenticationService(client, lazy { error("unused") }).also { auth = it },
            AppInitializer(null, DnsResolverService(client), SteganographyExtractor(SteganographyImageClient(client)))
        )

        assertEquals(AuthenticationService.LoginResult.InvalidCredentials, auth.authenticate("alice", "wrong"))
        assertEquals(AuthenticationService.LoginResult.Success, auth.authenticate("alice", "secret"))
        assertEquals("access-1", TokenManager.getAccessToken())
        assertEquals("refresh-1", TokenManager.getRefreshToken())
        assertTrue(auth.isLoggedIn.value)

        // Trace: the call with access-1 gets 401, the refresh sends refresh-1 and receives
        // access-2, and the repeated call with access-2 returns the user.
        assertEquals("alice", api.retrieveUserInformation()?.username)
        assertEquals(listOf("Bearer access-1", "Bearer access-2"), bearers)
        assertTrue(tokenForms.last().contains("grant_type=refresh_token") && tokenForms.last().contains("refresh_token=refresh-1"))
        assertEquals("access-2", TokenManager.getAccessToken())

        // Sign-out must clear the stored access token and flip isLoggedIn back to false.
        auth.signOut()
        assertEquals(null, TokenManager.getAccessToken())
        assertTrue(!auth.isLoggedIn.value)
    }
}
