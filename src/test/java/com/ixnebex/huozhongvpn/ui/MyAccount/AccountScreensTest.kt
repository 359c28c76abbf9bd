/*
 * Runs three signed-in account flows on a ScreenSession, whose Koin graph lets the screens get
 * their view models through koinInject. signedIn registers and signs in a user and asserts that
 * the sign-in succeeded. Each test then builds a small NavHost or renders a screen directly and
 * drives it with text input and clicks. It waits up to 15 seconds on either UI text or the
 * backend's user record. Outcomes are checked on the backend itself: a new password that
 * authenticates, a device removed from the user's map, and a deletion time that is set.
 */
package com.ixnebex.huozhongvpn.ui.MyAccount

import androidx.compose.material3.Text
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.ixnebex.huozhongvpn.Network.UserDeviceInfoResponse
import com.ixnebex.huozhongvpn.ViewModels.StandInSession.Companion.awaitApp
import com.ixnebex.huozhongvpn.auth.AuthenticationService.LoginResult
import com.ixnebex.huozhongvpn.deviceInfo
import com.ixnebex.huozhongvpn.ui.AccountDeregistration.AccountDeregistrationScreen
import com.ixnebex.huozhongvpn.ui.DeregisterAccount.AccountDeregistrationPasswordScreen
import com.ixnebex.huozhongvpn.ui.DeregisterAccount.AccountDeregistrationReadScreen
import com.ixnebex.huozhongvpn.ui.ScreenSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.compose.koinInject
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// Signed-in account screens (changePassword, manageDevices, the three deregistration routes) against the stand-in.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, qualifiers = "w411dp-h891dp")
class AccountScreensTest {
    @get:Rule val rule = createComposeRule()
    private val session = ScreenSession()

    @After fun tearDown() = session.close()

    /**
     * A failed sign-in stops the test here rather than later inside a screen.
     */
    private fun signedIn(name: String) {
        session.stand.register(name)
        assertEquals(LoginResult.Success, session.stand.signIn(name))
    }

    /**
     * Polls until at least one node shows the text, and fails after 15 seconds.
     */
    private fun waitForText(text: String) = rule.waitUntil(15_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun changePasswordSavesTheNewPasswordAndGoesHome() {
        signedIn("dave")
        rule.setContent {
            val nav = rememberNavController()
            val scope = rememberCoroutineScope()
            // Only the routes this screen moves between are declared, and "home" is a plain marker
            // text so the test can see where navigation lands.
            NavHost(nav, startDestination = "changePassword") {
                composable("changePassword") { ChangePasswordScreen(scope, false, nav, koinInject()) }
                composable("home") { Text("HOME") }
            }
        }
        // The first field takes the current password and the next two take the same new one.
        val fields = rule.onAllNodes(hasSetTextAction())
        fields[0].performTextInput("secret-dave")
        fields[1].performTextInput("changed-1")
        fields[2].performTextInput("changed-1")
        // The button may sit below the visible area, so it is scrolled into view before the click.
        rule.onNodeWithText("Save Password").performScrollTo().performClick()

        waitForText("Ok, Great")
        rule.onNodeWithText("Ok, Great").performClick()
        waitForText("HOME")
        // Authenticating with the new password through the session's AuthenticationService shows
        // the change reached the backend.
        assertEquals(LoginResult.Success, awaitApp { session.stand.auth.authenticate("dave", "changed-1") })
    }

    @Test
    fun manageDevicesListsTheDevicesAndRemovesOne() {
        signedIn("erin")
        // this device and a second one registered for the account
        session.stand.backend.user("erin")!!.devices.apply {
            put(deviceInfo.deviceId, UserDeviceInfoResponse(deviceInfo.deviceId, "15", "Pixel 9", "Google", "Mobile", "Android", "1.0.0", null, null, null, null))
            put("tablet-2", UserDeviceInfoResponse("tablet-2", "14", "Tab S9", "Samsung", "Tablet", "Android", "1.0.0", null, null, null, null))
        }
        var signedOut = false
        rule.setContent {
            // The sign-out callback only flips signedOut, which must stay false because the
            // removed device is not this one.
            ManageDeviceScreen(false, { signedOut = true }, rememberNavController(), koinInject(), true)
        }
        waitForText("Samsung Tab S9")
        rule.onAllNodesWithText("Remove")[1].performClick()   // the rows follow the server's order
        // The confirmation's Remove button is the last node with that text, after the row buttons.
        rule.onAllNodesWithText("Remove").let { it[it.fetchSemanticsNodes().size - 1] }.performClick()   // confirm

        // Done when only this device's id is left in the backend's map for erin.
        rule.waitUntil(15_000) { session.stand.backend.user("erin")!!.devices.keys == setOf(deviceInfo.deviceId) }
        rule.waitUntil(15_000) { rule.onAllNodesWithText("Samsung Tab S9").fetchSemanticsNodes().isEmpty() }
        assertEquals(false, signedOut)
    }

    @Test
    fun deregistrationTakesAReasonTheAgreementAndThePassword() {
        signedIn("frank")
        rule.setContent {
            val nav = rememberNavController()
            // The three routes are the reason page, the agreement page and the password page, each
            // advanced with Next.
            NavHost(nav, startDestination = "accountDeregister") {
                composable("accountDeregister") { AccountDeregistrationScreen(false, nav) }
                composable("readDeregistration") { AccountDeregistrationReadScreen(false, nav) }
                composable("passwordDeregistration") { AccountDeregistrationPasswordScreen(false, nav) }
            }
        }
        rule.onNodeWithText("Next").performClick()
        waitForText("Read and agreed to the ExampleApp cancellation agreement.")
        rule.onNodeWithText("Read and agreed to the ExampleApp cancellation agreement.").performClick()
        rule.onNodeWithText("Next").performClick()
        // The password page is recognised by having exactly one text field on screen.
        rule.waitUntil(15_000) { rule.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().size == 1 }
        rule.onAllNodes(hasSetTextAction())[0].performTextInput("secret-frank")
        rule.onNodeWithText("Confirm Cancellation").performClick()

        // Confirmation shows on the backend as a scheduled deletion time and a non-null account
        // status.
        rule.waitUntil(15_000) { session.stand.backend.user("frank")!!.scheduledDeletionTime != null }
        assertNotNull(session.stand.backend.user("frank")!!.accountStatus)
    }
}
