package com.ixnebex.huozhongvpn

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.PowerManager
import com.ixnebex.huozhongvpn.VPN.ShadowTunBuilder
import com.ixnebex.huozhongvpn.ViewModels.StandInSession.Companion.awaitApp
import com.ixnebex.huozhongvpn.ui.theme.Strings
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The app-wide dialogs from MainActivity, against the backend stand-in (AppRun). */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowTunBuilder::class])
class GlobalDialogsTest {
    private lateinit var run: AppRun
    private val locale get() = run.locale

    @Before
    fun setUp() {
        run = AppRun()
    }

    @After
    fun tearDown() = run.close()

    private fun signedIn(name: String) {
        run.register(name)
        run.signIn(name)
        awaitApp { AndroidPreferencesStorage(run.app).setOnboardingSeen(true) }
    }

    private fun promoLink(code: String) = Intent(Intent.ACTION_VIEW, Uri.parse(DeepLinkGenerator.generatePromoDeepLink(code)))

    // The server gone, the calls Me makes fail: the app checks the backend (three tries, real time,
    // after up to 15 s for the blocking check) and, offline for 5 s more, shows the no-network dialog.
    @Test
    fun noNetworkDialogShowsWhenTheServerIsGone() {
        signedIn("nina")
        run.start()
        run.backend.stop()
        run.click(Strings.meNavBar(locale))
        run.awaitUntil(60_000) { run.shows(Strings.noNetworkTitle(locale)) }
    }

    // A promo deep link with an unknown code shows the failure popup; with a user's code, the
    // success popup.
    @Test
    fun promoDeepLinkShowsTheRedeemResult() {
        run.register("referrer")
        signedIn("newuser")
        run.start(promoLink("NOSUCHCODE"))
        run.awaitUntil { run.shows(Strings.redemptionFailed(locale)) }
        run.click(Strings.close(locale), exact = true)
        run.start(promoLink(run.backend.user("referrer")!!.referralCode))
        run.awaitUntil { run.shows(Strings.redeemPromoSuccess1(locale).trim()) }
    }

    // Connecting while the system still optimises the app's battery use asks for the exemption.
    @Test
    fun connectingWithoutTheBatteryExemptionAsksForIt() {
        signedIn("bella")
        val app = run.app as Application
        shadowOf(app.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(app.packageName, false)
        val system = VpnSystem(run)
        run.start()
        run.click(Strings.connect(locale), exact = true)
        run.awaitUntil { system.runStartedServices(); run.shows(Strings.vpnSpeedSuffering(locale)) }
    }

    // A VIP whose plan has no days left sees the plan-expired dialog on Home as the app starts.
    @Test
    fun vipWithNoDaysLeftSeesThePlanExpiredDialogAtStart() {
        signedIn("vic")
        run.backend.user("vic")!!.role = "VIP"
        run.start()
        run.awaitUntil { run.shows(Strings.vipEndIn("VIP", 0, locale)) }
    }
}
