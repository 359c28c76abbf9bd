/*
 * Runs ChangeURLViewModel with a real APIServiceImpl and preferences stored through Robolectric's
 * application. An ftp backend URL must be rejected, while http URLs, once enabled, must reach
 * UrlManager at once and then be saved. UrlManager and Koin are both global, so tearDown resets
 * them for later tests.
 */
package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.AndroidPreferencesStorage
import com.ixnebex.huozhongvpn.Core.AppInitializer
import com.ixnebex.huozhongvpn.Core.DnsResolverService
import com.ixnebex.huozhongvpn.Core.UrlManager
import com.ixnebex.huozhongvpn.Network.APIServiceImpl
import com.ixnebex.huozhongvpn.Steganography.SteganographyExtractor
import com.ixnebex.huozhongvpn.Steganography.SteganographyImageClient
import com.ixnebex.huozhongvpn.auth.AuthenticationService
import com.ixnebex.huozhongvpn.di.networkModule
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// The developer URL view model with the app's network module, AppInitializer and stored preferences.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ChangeURLViewModelTest {
    @After
    fun tearDown() {
        // UrlManager keeps its URLs globally, so resetting it stops custom URLs from reaching
        // other tests.
        UrlManager.resetAll()
        stopKoin()
    }

    @Test
    fun customUrlsMustBeHttpAndAreAppliedAndStoredWhenEnabled() {
        // The same definitions the app module gives AppInitializer's resolver and extractor
        startKoin { modules(networkModule, module { single { DnsResolverService(get()) }; single { SteganographyImageClient(get()) }; single { SteganographyExtractor(get()) } }) }
        val koin = GlobalContext.get()
        // lateinit lets the auth service's lazy refer to api before it is assigned; the lazy is
        // read only after the assignment.
        lateinit var api: APIServiceImpl
        api = APIServiceImpl(koin.get(), AuthenticationService(koin.get(), lazy { api }), AppInitializer(null))
        val preferences = AndroidPreferencesStorage(RuntimeEnvironment.getApplication())
        val vm = ChangeURLViewModel(api, preferences)

        // The ftp scheme is refused, so the state's backend URL stays empty.
        vm.onEvent(ChangeURLEvent.UpdateCustomUrls("ftp://127.0.0.1:1", ""))
        assertEquals("", vm.state.value.customBackendUrl)

        vm.onEvent(ChangeURLEvent.UpdateCustomUrls("http://127.0.0.1:1", "http://127.0.0.1:2"))
        // Enabling is a separate event; the URLs set above take effect only once it is handled.
        vm.onEvent(ChangeURLEvent.EnableCustomUrls(true))

        // UrlManager is updated before onEvent returns, so no wait is needed here, unlike the
        // saved preferences below.
        assertEquals("http://127.0.0.1:1", UrlManager.getBackendUrl())
        assertEquals("http://127.0.0.1:2", UrlManager.getKeyCloakUrl())
        var waited = 0
        // Polls up to 200 times at 10 ms, about two seconds, before the assertion below decides.
        while (!runBlocking { preferences.isCustomUrlsActive() } && waited++ < 200) Thread.sleep(10) // saved off the caller's thread
        assertTrue(runBlocking { preferences.isCustomUrlsActive() })
        // The stored pair is ordered backend first, then the Keycloak URL.
        assertEquals("http://127.0.0.1:1" to "http://127.0.0.1:2", runBlocking { preferences.getCustomUrls() })
    }
}
