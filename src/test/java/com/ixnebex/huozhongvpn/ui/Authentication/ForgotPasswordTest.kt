/*
 * Walks the password-reset screens through a NavHost that holds the four routes, using the
 * one-time code that the session's backend records for the e-mail address. It ends by signing in
 * with the new password through the session's AuthenticationService. Each step is recognised by
 * how many editable fields are showing: six code boxes on the verify page and two password fields
 * on the reset page. A second test checks that the verify page's resend link leads the backend to
 * record a code.
 */
package com.ixnebex.huozhongvpn.ui.Authentication

import androidx.compose.material3.Text
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.ixnebex.huozhongvpn.ViewModels.StandInSession.Companion.awaitApp
import com.ixnebex.huozhongvpn.auth.AuthenticationService.LoginResult
import com.ixnebex.huozhongvpn.ui.ScreenSession
import com.ixnebex.huozhongvpn.ui.theme.Strings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.compose.koinInject
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// forgot_password -> verify_email/{email} -> reset_password/{token} -> auth, with the code the stand-in e-mails
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, qualifiers = "w411dp-h891dp")
class ForgotPasswordTest {
    @get:Rule val rule = createComposeRule()
    private val session = ScreenSession()

    @After fun tearDown() = session.close()

    @Test
    fun forgottenPasswordIsResetWithTheEmailedCode() {
        session.stand.register("carol")
        val email = "carol@mail.example"
        rule.setContent {
            val nav = rememberNavController()
            NavHost(nav, startDestination = "forgot_password") {
                composable("forgot_password") { ResetPasswordRequestScreen(false, nav, koinInject()) }
                // Route arguments are read with !!, so reaching these routes without them throws.
                composable("verify_email/{email}") { VerifyEmailScreen(false, nav, koinInject(), it.arguments!!.getString("email")!!) }
                composable("reset_password/{token}") { ResetPasswordScreen(false, nav, koinInject(), it.arguments!!.getString("token")!!) }
                composable("auth") { Text("AUTH") }
            }
        }
        rule.onAllNodes(hasSetTextAction())[0].performTextInput(email)
        rule.onNodeWithText("Request OTP").performClick()

        // the verify page's six code boxes
        rule.waitUntil(15_000) { rule.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().size == 6 }
        // A null here means the backend recorded no code for the address, and the test fails on
        // the !!.
        val code = session.stand.backend.otpFor(email)!!
        // Each digit is typed into the box with the same index, querying the boxes afresh every
        // time.
        code.forEachIndexed { i, digit -> rule.onAllNodes(hasSetTextAction())[i].performTextInput("$digit") }
        // On the verify page, the submit button also carries the text "Request OTP".
        rule.onNodeWithText("Request OTP").performClick()

        // The reset page shows two fields, the new password and its confirmation, and both get the
        // same value.
        rule.waitUntil(15_000) { rule.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().size == 2 }
        rule.onAllNodes(hasSetTextAction())[0].performTextInput("brand-new")
        rule.onAllNodes(hasSetTextAction())[1].performTextInput("brand-new")
        // The text is found on more than one node, and the last node is the button that gets
        // clicked.
        rule.onAllNodesWithText("Reset Password").let { it[it.fetchSemanticsNodes().size - 1] }.performClick()

        rule.waitUntil(15_000) { rule.onAllNodesWithText("AUTH").fetchSemanticsNodes().isNotEmpty() }
        // Signing in with the new password shows the reset reached the backend, not only that
        // navigation reached "AUTH".
        assertEquals(LoginResult.Success, awaitApp { session.stand.auth.authenticate("carol", "brand-new") })
    }

    // "Didn't receive a code?" link on the verify page: a new code is e-mailed
    @Test
    fun theResendLinkEmailsANewCode() {
        session.stand.register("dave")
        rule.setContent {
            val nav = rememberNavController()
            // Only the verify page is hosted, and the address is passed to it directly.
            NavHost(nav, startDestination = "verify") { composable("verify") { VerifyEmailScreen(false, nav, koinInject(), "dave@mail.example") } }
        }
        rule.onNodeWithText(Strings.resendOTPButton("en")).performClick()
        // The wait assumes no code was recorded for the address before the link was pressed, so
        // any code found came from the resend.
        rule.waitUntil(15_000) { session.stand.backend.otpFor("dave@mail.example") != null }
    }
}
