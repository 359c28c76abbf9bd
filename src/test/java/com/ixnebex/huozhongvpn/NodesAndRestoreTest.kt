package com.ixnebex.huozhongvpn

import android.content.Intent
import com.ixnebex.huozhongvpn.VPN.ShadowTunBuilder
import com.ixnebex.huozhongvpn.VPN.VPNManager
import com.ixnebex.huozhongvpn.VPN.XrayService
import com.ixnebex.huozhongvpn.ViewModels.StandInSession.Companion.awaitApp
import com.ixnebex.huozhongvpn.ui.theme.Strings
import libXray.LibXray
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowVpnService
import java.time.Duration

/** Favourite removal, the connection the boot broadcast restores on Home, the node bubble of the AI chat. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowTunBuilder::class])
class NodesAndRestoreTest {
    private lateinit var run: AppRun
    private val locale get() = run.locale

    @Before
    fun setUp() {
        run = AppRun()
        run.register("robin")
        run.signIn("robin")
        awaitApp { AndroidPreferencesStorage(run.app).setOnboardingSeen(true) }
        run.start()
    }

    @After
    fun tearDown() = run.close()

    private fun showsExactly(text: String) = text in run.texts()
    private fun name(en: String, cn: String) = if (locale == "en") en else cn

    // "Remove favourite" on a favourite node of the node screen removes it at the stand-in.
    @Test
    fun removingAFavouriteRemovesIt() {
        run.click(Strings.selectNode(locale), exact = true)
        run.awaitUntil { showsExactly(name("Hong Kong", "香港")) }
        run.click(name("Hong Kong", "香港"), exact = true)
        run.click("Add favourite")
        run.awaitUntil { run.backend.user("robin")!!.favourites.isNotEmpty() && run.shows(Strings.favoritesTab(locale)) }
        run.settle(Duration.ofSeconds(1)) // the favourite change holds off taps for 300 ms

        run.click("Remove favourite")
        run.awaitUntil { run.backend.user("robin")!!.favourites.isEmpty() }
    }

    // A connection up when the device went down comes back with the boot broadcast; the app
    // opened afterwards shows it on Home as connected, through the node the app saved.
    @Test
    fun afterTheBootRestoreHomeShowsConnected() {
        val system = VpnSystem(run)
        run.click(Strings.connect(locale), exact = true)
        run.awaitUntil { system.runStartedServices(); showsExactly(Strings.disconnect(locale)) }
        // The device goes down while connected: the core and the Xray service end; the app's
        // files and the consent the user gave stay with the system.
        LibXray.stopXray()
        system.services.remove(XrayService::class.java.name)
        ShadowVpnService.setPrepareResult(null)

        run.restart {
            run.app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
            val vpnManager = GlobalContext.get().get<VPNManager>()
            run.awaitUntil { system.runServices(); vpnManager.isVPNConnected() }
        }

        run.awaitUntil { showsExactly(Strings.disconnect(locale)) && run.shows(name("Hong Kong 01", "香港 01")) }
        run.settle(Duration.ofSeconds(2))
        assertTrue(showsExactly(Strings.disconnect(locale)) && system.xrayRunning())
        // The timer counts from the moment the app saw the restored tunnel (under one hour), not from 1970.
        val texts = run.texts()
        assertTrue(texts.toString(), texts.any { it.startsWith("00 : ") })
    }

    // In the AI chat, a node of the bubble connects and is marked as the connected one; tapping
    // it again disconnects.
    @Test
    fun theAiChatsNodeBubbleConnectsMarksAndDisconnects() {
        val system = VpnSystem(run)
        run.click("HUO AI")
        run.type("Connect me to a node")
        run.click(Strings.send(locale), exact = true)
        val node = name("Hong Kong 01", "香港 01")
        run.awaitUntil { showsExactly(node) }

        run.click(node, exact = true)
        run.awaitUntil { system.runStartedServices(); showsExactly("●") }
        assertTrue(system.xrayRunning())

        run.click(node, exact = true)
        run.awaitUntil { system.runStartedServices(); !system.xrayRunning() && !showsExactly("●") }
    }
}
