/*
 * Checks that tracked events stay in preferences storage until an upload to /users/trackInfo
 * succeeds, using a Ktor MockEngine in place of a server. The engine records each trackInfo body
 * and then runs whileSending, a hook a test can replace to act while the upload is still in
 * flight. startEvents sets the URLs, builds an APIServiceImpl on the mock client and initializes
 * the global Events object. tearDown clears Events and the URLs so that the next test starts
 * empty.
 */
package com.ixnebex.huozhongvpn.Event

import android.content.Context
import com.ixnebex.huozhongvpn.AndroidPreferencesStorage
import com.ixnebex.huozhongvpn.Core.AppInitializer
import com.ixnebex.huozhongvpn.Core.DnsResolverService
import com.ixnebex.huozhongvpn.Core.UrlManager
import com.ixnebex.huozhongvpn.Network.APIServiceImpl
import com.ixnebex.huozhongvpn.Steganography.SteganographyExtractor
import com.ixnebex.huozhongvpn.Steganography.SteganographyImageClient
import com.ixnebex.huozhongvpn.auth.AuthenticationService
import io.ktor.client.HttpClient
import io.ktor.client.engine.mock.MockEngine
import io.ktor.client.engine.mock.respond
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.http.HttpStatusCode
import io.ktor.http.content.OutgoingContent
import io.ktor.serialization.kotlinx.json.json
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class EventsTest {
    /**
     * Holds the body of each trackInfo request in the order the requests arrive.
     */
    private val uploads = mutableListOf<String>()
    private var whileSending: suspend () -> Unit = {}
    private val client = HttpClient(MockEngine { request ->
        if (request.url.encodedPath == "/users/trackInfo") {
            // The cast holds only when the body arrives as ByteArrayContent, and any other content
            // type throws here.
            uploads += String((request.body as OutgoingContent.ByteArrayContent).bytes())
            whileSending()
        }
        // Every path gets 200 with an empty body, so each upload counts as succeeded.
        respond("", HttpStatusCode.OK)
    }) {
        install(ContentNegotiation) { json() }
        expectSuccess = false
    }

    @After
    fun tearDown() {
        Events.cleanUp()
        UrlManager.resetAll()
    }

    private fun startEvents(): AndroidPreferencesStorage {
        // Nothing has to listen on these ports, because the MockEngine answers every request and
        // the addresses only have to be set.
        UrlManager.setUrlsManually("http://127.0.0.1:8080", "http://127.0.0.1:8081")
        val storage = AndroidPreferencesStorage(RuntimeEnvironment.getApplication() as Context)
        val api = APIServiceImpl(
            client, AuthenticationService(client, lazy { error("unused") }),
            AppInitializer(null, DnsResolverService(client), SteganographyExtractor(SteganographyImageClient(client)))
        )
        Events.initialize(null, null, "1.0", storage, api)
        return storage
    }

    @Test
    fun trackedEventsAreKeptUntilTheyAreUploaded() = runBlocking {
        val storage = startEvents()
        Events.trackPageView("home")
        Events.trackPageView("settings")
        // Tracking is asynchronous, so the test polls for up to 5 s until both events are stored
        // before it uploads.
        withTimeout(5_000) { while (storage.getTrackingEvent().size < 2) delay(20) }

        Events.uploadToBackend()
        assertTrue(uploads.last().contains("pageView_home") && uploads.last().contains("pageView_settings"))
        // A successful upload must leave storage empty.
        assertEquals(0, storage.getTrackingEvent().size)
    }

    @Test
    fun eventTrackedWhileUploadIsInFlightIsSentNextTime() = runBlocking {
        val storage = startEvents()
        Events.trackPageView("home")
        withTimeout(5_000) { while (storage.getTrackingEvent().size < 1) delay(20) }
        // The hook first resets itself so that only the first upload runs it. It then tracks a
        // second event and waits until that event is stored, while the first request is still
        // outstanding.
        whileSending = {
            whileSending = {}
            Events.trackPageView("settings")
            while (storage.getTrackingEvent().size < 2) delay(20)
        }

        // The first upload carries only home. settings, stored during that upload, must survive
        // the clearing and go out with the second call.
        Events.uploadToBackend()
        Events.uploadToBackend()
        assertTrue(uploads.last().contains("pageView_settings"))
    }
}
