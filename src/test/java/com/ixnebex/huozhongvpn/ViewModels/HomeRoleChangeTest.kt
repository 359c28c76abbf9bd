/*
 * Gets HomeViewModel from the app's own Koin modules, with the URLs pointed at a BackendStandIn
 * server. The test selects a node on it, then sends a disconnect through the
 * ImmediateTerminateVPNChannel taken from Koin. It checks that the node choice is then cleared.
 * tearDown stops Koin so a later test can start it again, because startKoin throws if Koin is
 * already running.
 */
package com.ixnebex.huozhongvpn.ViewModels

import android.os.Looper
import android.provider.Settings
import com.ixnebex.huozhongvpn.AppContextHolder
import com.ixnebex.huozhongvpn.Core.UrlManager
import com.ixnebex.huozhongvpn.ImmediateTerminateVPNChannel
import com.ixnebex.huozhongvpn.androidModule
import com.ixnebex.huozhongvpn.di.appModule
import com.ixnebex.huozhongvpn.di.databaseDaosModule
import com.ixnebex.huozhongvpn.di.networkModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.backend.BackendStandIn

// HomeViewModel as the app's Koin modules build it, against the backend stand-in.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class HomeRoleChangeTest {
    /**
     * Started when the test instance is created and stopped in tearDown.
     */
    private val backend = BackendStandIn.start()

    @After
    fun tearDown() {
        // Koin is stopped first, then the URLs are reset, then the server is stopped.
        stopKoin()
        UrlManager.resetAll()
        backend.stop()
    }

    private fun waitUntil(condition: () -> Boolean) = StandInSession.awaitMain(5_000, condition)

    @Test
    fun aRoleChangeClearsTheNodeChoice() {
        val context = RuntimeEnvironment.getApplication()
        AppContextHolder.context = context
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "test-device")
        UrlManager.setUrlsManually(backend.url, backend.url)
        // The context, device id and URLs are all set before Koin starts, so anything it builds
        // sees them.
        startKoin { androidContext(context); modules(androidModule, databaseDaosModule, networkModule, appModule) }
        val home = GlobalContext.get().get<HomeViewModel>()
        // Selects a node by server id, with its address, bilingual country and city names, health
        // and tier.
        home.onProtocolSelected(7L, "10.0.0.7", "日本", "Japan", "东京", "Tokyo", "HEALTHY", "VIP")
        shadowOf(Looper.getMainLooper()).idle() // the disconnect collector is listening

        // What UserViewModel sends when the user's role changes
        GlobalContext.get().get<ImmediateTerminateVPNChannel>().requestDisconnect()

        // Poll until the disconnect collector has cleared the selected server id.
        waitUntil { home.selectedNodeServerID.value == null }
        // The node's name is cleared along with its id.
        assertEquals(null, home.selectedNodeEnglishName.value)
    }
}
