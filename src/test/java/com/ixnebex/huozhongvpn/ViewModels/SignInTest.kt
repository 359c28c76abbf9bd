/*
 * Builds AuthenticationViewModel by hand from the pieces it needs: a DatabaseRepository over
 * vpn.db, an AppStateManager, and a UserViewModel. All of these share StandInSession's client.
 * tapSignIn plays back the screen's two-step login. The first call, with true, asks to log in. A
 * second call, with false, runs the login, but only if performLogin turned on. The test checks
 * that after three wrong passwords the next attempt shows the captcha dialog instead of signing
 * in. It then checks that after resetAttemptLoginFailed the right password signs in.
 */
package com.ixnebex.huozhongvpn.ViewModels

import android.provider.Settings
import androidx.room.Room
import com.ixnebex.huozhongvpn.AndroidPreferencesStorage
import com.ixnebex.huozhongvpn.AppContextHolder
import com.ixnebex.huozhongvpn.Core.AppInitializationState
import com.ixnebex.huozhongvpn.Core.AppStateManager
import com.ixnebex.huozhongvpn.Database.DatabaseRepository
import com.ixnebex.huozhongvpn.Database.VPNDatabase
import com.ixnebex.huozhongvpn.ImmediateTerminateVPNChannel
import com.ixnebex.huozhongvpn.Repository.DeviceRepository
import com.ixnebex.huozhongvpn.Repository.FeedbackRepository
import com.ixnebex.huozhongvpn.ViewModels.StandInSession.Companion.awaitMain
import com.ixnebex.huozhongvpn.getRoomDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// The sign-in screen's login requests (AuthenticationViewModel.updateLoginState) against the Keycloak stand-in
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SignInTest {
    /**
     * The context is read first, because the database field below needs it.
     */
    private val context = RuntimeEnvironment.getApplication()
    private val session = StandInSession()
    /**
     * Opened once per test instance and closed in tearDown, before the session is closed.
     */
    private val db = getRoomDatabase(Room.databaseBuilder<VPNDatabase>(context, context.getDatabasePath("vpn.db").absolutePath))

    @After fun tearDown() { db.close(); session.close() }

    private fun signInViewModel(): AuthenticationViewModel {
        val prefs = AndroidPreferencesStorage(context)
        val api = session.api
        val repository = DatabaseRepository(db.domainDao(), db.appDao(), db.dataUsageDao(), db.connectionHistoryDao(), api)
        val appState = AppStateManager(api, session.auth, repository, session.initializer, FeedbackRepository(api, prefs), prefs, GlobalDialogViewModel(), DeviceRepository(api, prefs))
        // The UserViewModel gets a channel of its own that no other object here shares.
        return AuthenticationViewModel(api, session.auth, session.initializer, appState, UserViewModel(api, prefs, ImmediateTerminateVPNChannel()))
    }

    /** What SignInScreen does: the button asks, its performLogin effect runs the login. */
    private fun AuthenticationViewModel.tapSignIn(password: String) {
        // The current failure count is passed along with the request, so the view model can decide
        // whether to ask for the captcha.
        updateLoginState(true, "erin", password, attemptLoginFailed.value, "en")
        // currentLocale is named here because this call skips the failure-count argument.
        if (performLogin.value) updateLoginState(false, "erin", password, currentLocale = "en")
    }

    @Test
    fun threeFailedSignInsAskForTheCaptchaAndTheRightPasswordSignsIn() {
        session.register("erin")
        AppContextHolder.init(context) // as MainActivity does
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718") // a device has one
        // StandInSession has already set the URLs by hand. This marks them ready in the app's
        // initialization state.
        AppInitializationState.markUrlsReady()
        val signIn = signInViewModel()

        repeat(3) { failed ->
            signIn.tapSignIn("wrong")
            // failed counts from 0, so the test waits for the counter to reach 1, 2 and then 3.
            awaitMain { signIn.attemptLoginFailed.value == failed + 1 }
        }
        signIn.tapSignIn("secret-erin")
        // Checked at once, without waiting. With the counter at 3, even the right password only
        // raises the dialog, and no login runs.
        assertTrue(signIn.isShowCaptchaDialog.value)
        assertEquals(false, session.auth.isLoggedIn.value)

        // A passed captcha resets the counter
        signIn.resetAttemptLoginFailed()
        signIn.tapSignIn("secret-erin")
        // Poll until the login request has finished.
        awaitMain { signIn.loginSuccess.value }
        assertTrue(session.auth.isLoggedIn.value)
        // After a successful login, the login request flag is off again.
        assertEquals(false, signIn.performLogin.value)
    }
}
