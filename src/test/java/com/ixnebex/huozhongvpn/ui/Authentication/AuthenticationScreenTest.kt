/*
 * Exercises AuthenticationScreen inside a small NavHost that mirrors the app's auth route on top
 * of "home", with a view model from ScreenSession. Text fields are found by their set-text action,
 * so the tests rely on field order: the sign-in tab uses the first two fields, and the register
 * tab uses the third and fourth. Reaching "HOME" means the screen went back after success, and a
 * stored access token confirms the sign-in. The captcha steps are checked through the view model's
 * state because the open dialog keeps Compose from idling.
 */
package com.ixnebex.huozhongvpn.ui.Authentication

import androidx.compose.material3.Text
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.isToggleable
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.ixnebex.huozhongvpn.ViewModels.AuthenticationViewModel
import com.ixnebex.huozhongvpn.ViewModels.RecaptchaStatus
import com.ixnebex.huozhongvpn.ViewModels.StandInSession.Companion.awaitApp
import com.ixnebex.huozhongvpn.ViewModels.StandInSession.Companion.awaitMain
import com.ixnebex.huozhongvpn.auth.TokenManager
import com.ixnebex.huozhongvpn.ui.ScreenSession
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.compose.koinInject
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The sign-in and register tabs of the "auth?tab={tab}" route against the backend stand-in.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, qualifiers = "w411dp-h891dp")
class AuthenticationScreenTest {
    @get:Rule val rule = createComposeRule()
    private val session = ScreenSession()

    @After fun tearDown() = session.close()

    /** "home", then "auth?tab=[tab]" on top of it, as the app's graph declares the auth route. */
    private fun openAuth(tab: Int): AuthenticationViewModel {
        // The same instance is passed to the screen and returned, so tests can read its failure
        // counter and captcha state.
        val vm = session.get<AuthenticationViewModel>()
        lateinit var nav: NavHostController
        rule.setContent {
            nav = rememberNavController()
            NavHost(nav, startDestination = "home") {
                composable("home") { Text("HOME") }
                // tab is an Int argument that defaults to 0, the sign-in tab; the register test
                // navigates with 1.
                composable("auth?tab={tab}", arguments = listOf(navArgument("tab") { type = NavType.IntType; defaultValue = 0 })) {
                    AuthenticationScreen(false, vm, nav, koinInject(), it.arguments?.getInt("tab") ?: 0, {})
                }
            }
        }
        // Navigating after the first composition places auth above home, so going back after
        // success shows "HOME".
        rule.runOnIdle { nav.navigate("auth?tab=$tab") }
        return vm
    }

    /**
     * Polls for up to 15 seconds for any node with the text, since sign-in and register finish
     * asynchronously.
     */
    private fun waitForText(text: String) = rule.waitUntil(15_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun wrongPasswordShowsTheErrorAndTheRightOneSignsInAndGoesBack() {
        session.stand.register("alice")
        openAuth(0)
        val fields = rule.onAllNodes(hasSetTextAction())
        fields[0].performTextInput("alice")
        fields[1].performTextInput("wrong-password")
        rule.onNodeWithText("Log In").performClick()
        waitForText("Invalid username or password")

        // Clearing first replaces the wrong password; without it the new text would be appended to
        // the old one.
        fields[1].performTextClearance()
        fields[1].performTextInput("secret-alice")
        rule.onNodeWithText("Log In").performClick()
        waitForText("HOME")
        assertNotNull(awaitApp { TokenManager.getAccessToken() })
    }

    @Test
    fun fromTheThirdFailedSignInTheCaptchaComesFirst() {
        session.stand.register("gina")
        val vm = openAuth(0)
        val fields = rule.onAllNodes(hasSetTextAction())
        fields[0].performTextInput("gina")
        fields[1].performTextInput("wrong-password")
        // Each round waits until the failure counter reaches its round number (1, then 2, then 3),
        // so no click overlaps an unfinished request.
        repeat(3) { failed ->
            rule.onNodeWithText("Log In").performClick()
            rule.waitUntil(15_000) { vm.attemptLoginFailed.value == failed + 1 }
        }
        // With three failures counted, this click must open the captcha dialog, which is asserted
        // at once without waiting.
        rule.onNodeWithText("Log In").performClick()
        assertTrue(vm.isShowCaptchaDialog.value)
    }

    @Test
    fun registeringPassesTheCaptchaCreatesTheAccountAndSignsIn() {
        val vm = openAuth(1)
        val fields = rule.onAllNodes(hasSetTextAction())
        // On the register tab, the username and password are the third and fourth editable nodes
        // in the semantics tree.
        fields[2].performTextInput("bob_99")
        fields[3].performTextInput("secret-bob")
        rule.onNode(isToggleable()).performScrollTo().performClick()   // the terms box
        // The first node with the text "Sign Up" is passed over; the second is the button pressed
        // here.
        rule.onAllNodesWithText("Sign Up")[1].performScrollTo().performClick()

        // Sign Up opens the captcha first; its answer and Continue go through the view model here,
        // as the dialog's buttons do, because the open dialog keeps Compose from going idle.
        assertTrue(vm.isShowCaptchaDialog.value)
        // The answer is looked up by captcha id on the backend, so the id must have loaded before
        // it is read.
        awaitMain { vm.recaptchaId.value.isNotEmpty() }
        vm.verifyRecaptcha(session.stand.backend.captchaAnswer(vm.recaptchaId.value)!!)
        awaitMain { vm.recaptchaStatusRegister.value == RecaptchaStatus.SUCCESS }
        vm.dismissCaptchaDialog()
        // Called directly once the captcha has succeeded, as the dialog's Continue path would do.
        vm.performRegister()

        waitForText("HOME")
        // The account must exist on the session's backend, not just on screen.
        assertNotNull(session.stand.backend.user("bob_99"))
        assertNotNull(awaitApp { TokenManager.getAccessToken() })
    }
}
