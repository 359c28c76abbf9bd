/*
 * Verifies that ApiBlockingPlugin, installed on a MockEngine client, turns a 403 from the
 * header-test endpoint into a shared block that stops later requests before they reach the engine.
 * The engine records each requested path and answers /api/header-test with 403 and every other
 * path with an empty JSON array. The plugin state and the blocking state are shared objects, so
 * tearDown resets both, along with UrlManager.
 */
package com.ixnebex.huozhongvpn.Network

import com.ixnebex.huozhongvpn.Core.AppInitializer
import com.ixnebex.huozhongvpn.Core.DnsResolverService
import com.ixnebex.huozhongvpn.Core.UrlManager
import com.ixnebex.huozhongvpn.Network.Blocking.APIBlockingException
import com.ixnebex.huozhongvpn.Network.Blocking.ApiBlockingPlugin
import com.ixnebex.huozhongvpn.Network.Blocking.ApiBlockingPluginState
import com.ixnebex.huozhongvpn.Network.Blocking.ApiBlockingState
import com.ixnebex.huozhongvpn.Steganography.SteganographyExtractor
import com.ixnebex.huozhongvpn.Steganography.SteganographyImageClient
import com.ixnebex.huozhongvpn.auth.AuthenticationService
import io.ktor.client.HttpClient
import io.ktor.client.engine.mock.MockEngine
import io.ktor.client.engine.mock.respond
import io.ktor.http.HttpStatusCode
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import com.ixnebex.huozhongvpn.AndroidPreferencesStorage
import android.content.Context

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ApiBlockingTest {
    /**
     * Every request that reaches the engine is recorded here, so a call the plugin stops never
     * appears.
     */
    private val paths = mutableListOf<String>()
    private val engine = MockEngine { request ->
        paths += request.url.encodedPath
        if (request.url.encodedPath == "/api/header-test") respond("", HttpStatusCode.Forbidden)
        else respond("[]", HttpStatusCode.OK)
    }
    private val client = HttpClient(engine) {
        install(ApiBlockingPlugin)
        expectSuccess = false
    }

    @After
    fun tearDown() = runBlocking {
        ApiBlockingPluginState.reset()
        ApiBlockingState.reset()
        UrlManager.resetAll()
    }

    @Test
    fun a403FromTheHeaderTestBlocksEveryLaterCall() = runBlocking {
        // The plugin acts once the URLs are ready: custom URLs make them so
        val context: Context = RuntimeEnvironment.getApplication()
        // commit writes the preferences synchronously, so the values are in place before
        // AppInitializer reads them.
        context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit()
            .putString("custom_backend_url", "http://127.0.0.1:8080")
            .putString("custom_keycloak_url", "http://127.0.0.1:8081")
            .putBoolean("custom_urls_active", true)
            .commit()
        val initializer = AppInitializer(
            AndroidPreferencesStorage(context), DnsResolverService(client), SteganographyExtractor(SteganographyImageClient(client))
        )
        // Initialization must succeed before the plugin flags are set and the API is built.
        assertTrue(initializer.initializeApplication {})
        // The plugin's two start-up flags are set by hand so that the calls below run as they
        // would after start-up.
        ApiBlockingPluginState.markInitialized()
        ApiBlockingPluginState.markInitialCheckComplete()
        val api = APIServiceImpl(client, AuthenticationService(client, lazy { error("unused") }), initializer)

        // The header test gets 403, so the status check returns false and sets the shared blocked
        // state.
        assertFalse(api.checkIPRegionBlockingStatus())
        assertTrue(ApiBlockingState.isBlocked())
        // The next call throws APIBlockingException without being sent, which is why paths holds
        // only the header-test request.
        val blocked = runCatching { api.retrieveNodesRegion() }.exceptionOrNull()
        assertTrue(blocked is APIBlockingException)
        assertEquals(listOf("/api/header-test"), paths)
    }
}
