package com.ixnebex.huozhongvpn

import com.ixnebex.huozhongvpn.ViewModels.StandInSession.Companion.awaitApp
import com.ixnebex.huozhongvpn.auth.AuthenticationService
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Account status from MainActivity against the backend stand-in (AppRun): deletion request, blocked account. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")   // a phone's screen: the deletion warning's list reaches its agreement
class AccountStatusTest {
    private lateinit var run: AppRun
    private val locale get() = run.locale

    @Before
    fun setUp() {
        run = AppRun()
        awaitApp { AndroidPreferencesStorage(run.app).setOnboardingSeen(true) }
        // English: the sign-in tab and the sign-in button read alike in Chinese
        GlobalContext.get().get<LocaleManager>().setLocale("en")
    }

    @After
    fun tearDown() = run.close()

    private fun signedIn() = GlobalContext.get().get<AuthenticationService>().isLoggedIn.value

    // Me > Account > Delete Account > Next > agree, Next > password, confirm: the stand-in schedules
    // the deletion, the app signs out, and a protected tab goes to sign-in.
    @Test
    fun deletionRequestSignsOut() {
        run.register("dana")
        run.signIn("dana")
        run.start()
        run.click(Strings.meNavBar(locale), exact = true)
        run.tap(Strings.account(locale))   // its icon is the button, the text below is not
        run.awaitUntil { run.shows(Strings.deleteAccount(locale)) }
        run.click(Strings.deleteAccount(locale), exact = true)
        run.awaitUntil { run.shows(Strings.next(locale)) }
        run.click(Strings.next(locale), exact = true)
        run.awaitUntil { run.shows(Strings.readAndAgreeDelete(locale)) }
        run.click(Strings.readAndAgreeDelete(locale), exact = true)
        run.click(Strings.next(locale), exact = true)
        run.awaitUntil { run.shows(Strings.deleteConfirmation(locale)) }
        run.type("secret-dana")
        run.click(Strings.deleteConfirmation(locale), exact = true)

        run.awaitUntil { run.backend.user("dana")!!.accountStatus == "Scheduled_Deleted" }
        run.awaitUntil { !signedIn() }
        run.click(Strings.buyNavBar(locale), exact = true)
        run.awaitUntil { run.shows(Strings.forgotPassword(locale)) }
    }

    // A disabled account signs in with its remembered credentials: the block dialog shows and the
    // sign-in button is back from its spinner.
    @Test
    fun disabledAccountSignInShowsTheBlockDialog() {
        run.register("eli")
        run.backend.setAccountEnabled("eli", false)
        awaitApp { AndroidPreferencesStorage(run.app).saveLoginCredentials("eli", "secret-eli") }
        run.start()
        run.click(Strings.buyNavBar(locale), exact = true)
        run.awaitUntil { "eli" in run.texts() && Strings.loginButton(locale) in run.texts() }
        run.click(Strings.loginButton(locale), exact = true)

        run.awaitUntil { run.shows(Strings.banTitle(locale)) }
        run.awaitUntil { Strings.loginButton(locale) in run.texts() }
        assertFalse(signedIn())
    }
}
