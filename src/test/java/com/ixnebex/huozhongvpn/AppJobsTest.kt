package com.ixnebex.huozhongvpn

import com.ixnebex.huozhongvpn.ViewModels.HomeViewModel
import com.ixnebex.huozhongvpn.ViewModels.TermsOfServiceViewModel
import com.ixnebex.huozhongvpn.VPN.ShadowTunBuilder
import com.ixnebex.huozhongvpn.ui.Setting.ThemeMode
import com.ixnebex.huozhongvpn.ui.theme.Strings
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The app's jobs from MainActivity, signed in, against the backend stand-in (AppRun). */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowTunBuilder::class])
class AppJobsTest {
    private lateinit var run: AppRun
    private val locale get() = run.locale

    @Before
    fun setUp() {
        run = AppRun()
        run.register("jordan")
        run.signIn("jordan")
        runBlocking { AndroidPreferencesStorage(run.app).setOnboardingSeen(true) }
        run.start()
    }

    @After
    fun tearDown() = run.close()

    private fun showsExactly(text: String) = text in run.texts()

    // Home's button with no node chosen picks the best node of the user's tier and connects through
    // Xray and the TUN device; tapping it again and confirming disconnects, and the stand-in gets
    // the connection's history.
    @Test
    fun homeButtonConnectsAndDisconnects() {
        val system = VpnSystem(run)
        assertTrue(showsExactly(Strings.selectNode(locale)))
        run.click(Strings.connect(locale), exact = true)
        run.awaitUntil { system.runStartedServices(); showsExactly(Strings.disconnect(locale)) }
        assertTrue(system.xrayRunning())
        assertTrue(run.shows("Hong Kong 01".takeIf { locale == "en" } ?: "香港 01"))

        run.click(Strings.disconnect(locale), exact = true)
        run.click(Strings.confirm2(locale), exact = true)
        run.awaitUntil { system.runStartedServices(); !system.xrayRunning() && !run.shows(Strings.wantToDisconnect(locale)) }
        assertTrue(showsExactly(Strings.connect(locale)))
        run.awaitUntil { run.backend.user("jordan")!!.connections.isNotEmpty() }
    }

    // Settings: the theme picked in the menu shows and is stored; picking the other language turns
    // the screen's texts into it.
    @Test
    fun settingsSwitchTheThemeAndTheLanguage() {
        run.click(Strings.meNavBar(locale))
        run.click(Strings.otherSettings(locale))
        run.awaitUntil { showsExactly(Strings.systemDefault(locale)) }
        run.click(Strings.systemDefault(locale), exact = true)
        run.click(Strings.darkTheme(locale), exact = true)
        run.awaitUntil { showsExactly(Strings.darkTheme(locale)) && !showsExactly(Strings.systemDefault(locale)) }
        assertEquals(ThemeMode.DARK, runBlocking { AndroidPreferencesStorage(run.app).getThemeMode() })

        val other = if (locale == "en") "cn" else "en"
        run.click(Strings.languageDisplayName(locale), exact = true)
        run.click(Strings.languageDisplayName(other), exact = true)
        run.awaitUntil { showsExactly(Strings.otherSettings(other)) && showsExactly(Strings.darkTheme(other)) }
        assertEquals(other, locale)
    }

    // Five taps on the logo in About open the developer dialog; its access key leads to the
    // developer screens.
    @Test
    fun fiveTapsInAboutUnlockTheDeveloperScreens() {
        run.click(Strings.meNavBar(locale))
        run.click(Strings.aboutApp(locale))
        run.awaitUntil { run.shows("V1.0.0") }
        repeat(5) { run.tap("Logo") }
        run.awaitUntil { showsExactly(Strings.passKeyConfirm(locale)) }
        run.type("aaa")
        run.click(Strings.passKeyConfirm(locale), exact = true)
        run.awaitUntil { showsExactly(Strings.getCategoryLabel("Logs", locale)) && !showsExactly(Strings.passKeyConfirm(locale)) }
    }

    private fun name(en: String, cn: String) = if (locale == "en") en else cn

    // The node screen of a FREE user: a VIP node is locked, a tap on it offers the upgrade instead
    // of picking it.
    @Test
    fun freeUserTappingAVipNodeGetsTheUpgradeDialog() {
        run.click(Strings.selectNode(locale), exact = true)
        run.awaitUntil { showsExactly(Strings.VIP(locale)) }
        run.click(Strings.VIP(locale), exact = true)
        run.awaitUntil { showsExactly(name("Japan", "日本")) }
        run.click(name("Japan", "日本"), exact = true)
        run.click(name("Tokyo 01", "东京 01"), exact = true)
        run.awaitUntil { showsExactly(Strings.unauthorizedNodesTitle(locale, Strings.VIP(locale))) }
        assertTrue(run.shows(Strings.tapToPurchaseButton(locale)))
        assertEquals(null, GlobalContext.get().get<HomeViewModel>().selectedNodeServerID.value)
    }

    // Favouriting a node on the node screen stores it on the stand-in and opens the favourites tab.
    @Test
    fun favouritingANodeStoresIt() {
        run.click(Strings.selectNode(locale), exact = true)
        run.awaitUntil { showsExactly(name("Hong Kong", "香港")) }
        run.click(name("Hong Kong", "香港"), exact = true)
        run.click("Add favourite")
        run.awaitUntil { showsExactly(Strings.favoritesTab(locale)) }
        assertEquals(setOf(101L), run.backend.user("jordan")!!.favourites.toSet())
    }

    // Terms of Service from About: each section shows its text under its heading.
    @Test
    fun termsOfServiceFromAboutShowsTheSectionTexts() {
        run.click(Strings.meNavBar(locale))
        run.click(Strings.aboutApp(locale))
        run.awaitUntil { showsExactly(Strings.termOfService(locale)) }
        run.click(Strings.termOfService(locale), exact = true)
        val firstParagraph = TermsOfServiceViewModel().getTerms(locale)[0].content!!.substringBefore("\n")
        run.awaitUntil { run.shows(firstParagraph) }
    }
}
