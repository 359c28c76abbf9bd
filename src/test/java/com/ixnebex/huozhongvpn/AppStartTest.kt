package com.ixnebex.huozhongvpn

import android.content.Intent
import android.net.Uri
import com.ixnebex.huozhongvpn.ui.theme.Strings
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app from MainActivity, against the backend stand-in (AppRun). */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private lateinit var run: AppRun

    @Before
    fun setUp() {
        run = AppRun()
    }

    @After
    fun tearDown() = run.close()

    private fun home() = run.shows(Strings.homeNavBar(run.locale)) && !run.shows(Strings.skip(run.locale))

    // A first start shows the onboarding; skipping it leads home, and the next start opens home.
    @Test
    fun firstStartShowsOnboardingThenHome() {
        run.start()
        assertTrue(run.shows(Strings.skip(run.locale)))
        run.click(Strings.skip(run.locale))
        run.awaitUntil { home() }
        run.start()
        assertTrue(home())
    }

    // Logged out, Home and Me open their screens; the plan and gift tabs go to sign-in.
    @Test
    fun bottomBarTabsOpenTheirScreensOrSignIn() {
        runBlocking { AndroidPreferencesStorage(run.app).setOnboardingSeen(true) }
        run.start()
        for (tab in listOf(Strings.buyNavBar(run.locale), Strings.giftsNavBar(run.locale))) {
            run.click(tab)
            run.awaitUntil { run.shows(Strings.forgotPassword(run.locale)) }
            run.activity.onBackPressedDispatcher.onBackPressed()
            run.awaitUntil { home() }
        }
        run.click(Strings.meNavBar(run.locale))
        run.awaitUntil { run.shows(Strings.otherSettings(run.locale)) }
        run.click(Strings.homeNavBar(run.locale))
        run.awaitUntil { home() }
    }

    // vpn-app://promo-system/apply/<code> (as DeepLinkGenerator builds it) redeems <code> for the
    // signed-in user: the stand-in records the referrer.
    @Test
    fun promoDeepLinkRedeemsItsCode() {
        run.register("referrer")
        run.register("newuser")
        run.signIn("newuser")
        runBlocking { AndroidPreferencesStorage(run.app).setOnboardingSeen(true) }
        val code = run.backend.user("referrer")!!.referralCode
        run.start(Intent(Intent.ACTION_VIEW, Uri.parse(DeepLinkGenerator.generatePromoDeepLink(code))))
        run.awaitUntil { run.backend.user("newuser")!!.referrerId != null }
        assertEquals(run.backend.user("referrer")!!.id, run.backend.user("newuser")!!.referrerId)
    }
}
