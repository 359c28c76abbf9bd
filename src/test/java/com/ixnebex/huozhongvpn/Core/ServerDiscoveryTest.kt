/*
 * Tests AppInitializer's server discovery, with every HTTP request answered by a MockEngine that
 * records its URL. Layer 1 reads each domain's DNS-over-HTTPS TXT record, probes the server it
 * names and keeps the first that answers. Saved custom URLs skip discovery entirely and make no
 * request. UrlManager and AppInitializationState are global, so the test resets UrlManager after
 * each test.
 */
package com.ixnebex.huozhongvpn.Core

import android.content.Context
import com.ixnebex.huozhongvpn.AndroidPreferencesStorage
import com.ixnebex.huozhongvpn.Steganography.SteganographyExtractor
import com.ixnebex.huozhongvpn.Steganography.SteganographyImageClient
import io.ktor.client.HttpClient
import io.ktor.client.engine.mock.MockEngine
import io.ktor.client.engine.mock.respond
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.http.headersOf
import io.ktor.serialization.kotlinx.json.json
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * A plain Application replaces the manifest's, so the app's own start-up does not run and each
 * test builds its AppInitializer by hand.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ServerDiscoveryTest {
    /**
     * Every URL the engine received, in order; the custom-URL test expects it to stay empty.
     */
    private val requested = mutableListOf<String>()

    // DNS-over-HTTPS answers: each Layer 1 domain's TXT record names a server
    private val txtRecords = mapOf(
        "backend1.service.example" to "http://10.0.0.1:8080/ignored",
        "backend2.service.example" to "http://10.0.0.2:8080",
        "keycloak1.service.example" to "https://10.0.0.3"
    )

    private val engine = MockEngine { request ->
        requested += request.url.toString()
        val url = request.url
        when {
            url.encodedPath == "/resolve" -> {
                val data = txtRecords[url.parameters["name"]]
                // Status 3 is the DNS name-error code and type 16 a TXT record; the TXT data keeps
                // its surrounding quotes, as DoH JSON answers carry it.
                if (data == null) respond("""{"Status":3}""", HttpStatusCode.OK, headersOf(HttpHeaders.ContentType, "application/json"))
                else respond(
                    """{"Status":0,"Answer":[{"name":"x","TTL":60,"type":16,"data":"\"$data\""}]}""",
                    HttpStatusCode.OK, headersOf(HttpHeaders.ContentType, "application/json")
                )
            }
            // Only backend1's server fails its probe; any other host gets an empty 200.
            url.host == "10.0.0.1" -> respond("", HttpStatusCode.BadGateway)
            else -> respond("", HttpStatusCode.OK)
        }
    }
    private val client = HttpClient(engine) {
        install(ContentNegotiation) { json(Json { ignoreUnknownKeys = true }) }
        // With this off, a 502 comes back as a response instead of a thrown exception, so the
        // initializer can move on to the next domain.
        expectSuccess = false
    }
    /**
     * Storage is null when no saved settings are needed.
     */
    private fun initializer(storage: AndroidPreferencesStorage? = null) =
        AppInitializer(storage, DnsResolverService(client), SteganographyExtractor(SteganographyImageClient(client)))

    @After
    fun tearDown() = UrlManager.resetAll()

    @Test
    fun layer1TakesTheFirstDomainWhoseServerAnswers() = runBlocking {
        val config = initializer().attemptLayer1Initialization()

        // backend1's server answers 502, so backend2 wins; its record had no path to cut
        assertEquals("http://10.0.0.2:8080", config.backendProxy)
        assertEquals("https://10.0.0.3", config.keycloakProxy)
        assertTrue(requested.contains("http://10.0.0.2:8080/api/header-test"))
        assertTrue(requested.contains("https://10.0.0.3/realms/vpn_application/.well-known/openid-configuration"))
    }

    @Test
    fun savedCustomUrlsAreUsedWithoutAnyDiscovery() = runBlocking {
        val context: Context = RuntimeEnvironment.getApplication()
        context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit()
            .putString("custom_backend_url", "http://127.0.0.1:8080")
            .putString("custom_keycloak_url", "http://127.0.0.1:8081/")
            .putBoolean("custom_urls_active", true)
            .commit()

        assertTrue(initializer(AndroidPreferencesStorage(context)).initializeApplication {})

        assertEquals("http://127.0.0.1:8080", UrlManager.backendUrl)
        // The stored URL ends in a slash; the initializer drops it.
        assertEquals("http://127.0.0.1:8081", UrlManager.keyCloakUrl)
        assertTrue(UrlManager.isCustomUrlsActive())
        assertTrue(AppInitializationState.isUrlsReady.value)
        // The saved URLs are used as they are: no DNS lookup and no probe request.
        assertEquals(emptyList<String>(), requested)
    }
}
