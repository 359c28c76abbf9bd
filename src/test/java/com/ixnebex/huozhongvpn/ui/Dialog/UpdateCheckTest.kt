/*
 * Checks that a newer version reported by the session's backend travels from AppUpdateViewModel
 * into the global dialog state and then into the optional-update dialog. The test sets the
 * backend's latest version and marks the app ready for API calls. It waits for updateAvailable,
 * then asks whether to show the dialog with no version shown before. Finally it renders the dialog
 * and looks for the changelog text.
 */
package com.ixnebex.huozhongvpn.ui.Dialog

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import com.ixnebex.huozhongvpn.Core.AppInitializationState
import com.ixnebex.huozhongvpn.ViewModels.AppUpdateViewModel
import com.ixnebex.huozhongvpn.ViewModels.GlobalDialogViewModel
import com.ixnebex.huozhongvpn.ViewModels.StandInSession.Companion.awaitMain
import com.ixnebex.huozhongvpn.ui.ScreenSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The update check the app runs once the API is ready, and the optional-update dialog it leads to.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, qualifiers = "w411dp-h891dp")
class UpdateCheckTest {
    @get:Rule val rule = createComposeRule()
    private val session = ScreenSession()

    @After fun tearDown() = session.close()

    @Test
    fun newerServerVersionIsOfferedWithItsChangelog() {
        // Higher than the "1.0.0" that ScreenSession gives the installed app, so an update should
        // be found.
        session.stand.backend.versions.latest = "9.9.0"
        val updates = session.get<AppUpdateViewModel>()
        // Marked after the view model is built, and awaitMain then polls until updateAvailable
        // turns true.
        AppInitializationState.markReadyForApiCalls()
        awaitMain { updates.updateAvailable.value }

        // A null lastShownVersion means no version has been offered yet, so 9.9.0 should be.
        updates.checkIfShouldShowUpdateDialog(lastShownVersion = null)
        val dialogs = session.get<GlobalDialogViewModel>()
        awaitMain { dialogs.dialogState.value != GlobalDialogState.None }
        assertEquals(GlobalDialogState.OptionalUpdate("9.9.0"), dialogs.dialogState.value)

        rule.setContent { OptionalUpdateDialog(false, updates, {}) }
        // Waits up to 10 seconds for the changelog text of 9.9.0 to be composed.
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Version 9.9.0: fixes and improvements.").fetchSemanticsNodes().isNotEmpty() }
    }
}
