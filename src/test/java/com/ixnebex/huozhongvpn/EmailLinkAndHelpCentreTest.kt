package com.ixnebex.huozhongvpn

import com.ixnebex.huozhongvpn.ViewModels.UserViewModel
import com.ixnebex.huozhongvpn.auth.AuthenticationService
import com.ixnebex.huozhongvpn.ui.theme.Strings
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import java.time.Duration

/** Me > Account: a first e-mail link; Me > Help Centre. From MainActivity against the stand-in (AppRun). */
@RunWith(RobolectricTestRunner::class)
class EmailLinkAndHelpCentreTest {
    private lateinit var run: AppRun
    private val locale get() = run.locale

    @Before
    fun setUp() {
        run = AppRun()
        runBlocking { AndroidPreferencesStorage(run.app).setOnboardingSeen(true) }
    }

    @After
    fun tearDown() = run.close()

    // A user without e-mail signs in from Me > Account and links one: the right code gives the
    // first-link popup (its points and the way to the credits) and the stand-in's balance grows by them.
    @Test
    fun firstEmailLinkShowsTheFirstLinkPopupAndEarnsItsPoints() {
        run.register("nomail", email = null)
        // English: the sign-in tab and button differ there ("Sign In", "Log In"), not in Chinese.
        runBlocking { AndroidPreferencesStorage(run.app).setLocale("en") }
        run.start()
        run.click(Strings.meNavBar(locale), exact = true)
        run.tap(Strings.account(locale))
        run.awaitUntil { run.shows(Strings.forgotPassword(locale)) }
        run.type("nomail", 0)
        run.type("secret-nomail", 1)
        run.click(Strings.loginButton(locale), exact = true)
        run.awaitUntil { run.shows("nomail") && !run.shows(Strings.forgotPassword(locale)) }
        // The first-login refresh (600 ms on) sets the verified baseline before a user's next taps
        run.awaitUntil { GlobalContext.get().get<UserViewModel>().getPreviousVerified() != null }

        run.tap(Strings.account(locale))
        run.awaitUntil { run.shows(Strings.linkToEarnRewards(locale)) }
        run.click(Strings.linkToEarnRewards(locale))
        run.type("nomail@mail.example")
        run.click(Strings.linkEmailButton(locale), exact = true)
        run.awaitUntil { run.shows(Strings.submitOTPButton(locale)) && run.backend.otpFor("nomail@mail.example") != null }
        run.backend.otpFor("nomail@mail.example")!!.forEachIndexed { i, digit -> run.type("$digit", i) }
        run.click(Strings.submitOTPButton(locale), exact = true)

        run.awaitUntil { run.shows(Strings.linkEmailSuccessTitle1(locale)) || run.shows(Strings.linkEmailSuccessTitle2(locale)) }
        assertTrue(run.shows(Strings.linkEmailSuccessTitle1(locale)))
        assertTrue(run.shows("30 " + Strings.credPoints(locale)))
        assertTrue(run.shows(Strings.linkEmailSuccessButton1(locale)))
        assertTrue(run.backend.user("nomail")!!.emailVerified)
        assertEquals(30L, run.backend.user("nomail")!!.balance)

        // Closing the popup (here by its button to the credits) keeps the user signed in
        run.click(Strings.linkEmailSuccessButton1(locale), exact = true)
        run.settle(Duration.ofSeconds(2))
        assertTrue(GlobalContext.get().get<AuthenticationService>().isLoggedIn.value)
    }

    // Me > Help Centre opens the help centre (not the support centre) with the stand-in's FAQ categories.
    @Test
    fun helpCentreRowOpensTheHelpCentreWithItsFaqCategories() {
        run.register("helpme")
        run.signIn("helpme")
        run.start()
        run.click(Strings.meNavBar(locale), exact = true)
        run.click(Strings.helpCentre(locale), exact = true)
        val categories = if (locale == "en") listOf("Account", "Connection") else listOf("账户", "连接")
        run.awaitUntil { !run.shows(Strings.otherSettings(locale)) && categories.all { it in run.texts() } }
        assertEquals(Strings.helpCentre(locale), run.texts().first())
        assertFalse(run.shows(Strings.supportCentre(locale)))
    }
}
