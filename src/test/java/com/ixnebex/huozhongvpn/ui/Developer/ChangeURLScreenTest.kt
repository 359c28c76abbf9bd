/*
 * Shows the developer ChangeURL screen over a real ChangeURLViewModel whose state is set directly
 * before composing, so each test checks how one piece of state is drawn. The helper starts Koin
 * with the services the screen's dependencies need beyond the session's defaults, seeds the state,
 * composes and waits for idle. One test checks that a resolved backend address appears once its
 * section's list is opened. The other reads the laid-out text style to check the colour used in
 * the dark theme.
 */
package com.ixnebex.huozhongvpn.ui.Developer

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.text.TextLayoutResult
import com.ixnebex.huozhongvpn.AndroidPreferencesStorage
import com.ixnebex.huozhongvpn.Core.DnsResolverService
import com.ixnebex.huozhongvpn.Network.HttpClientFactory
import com.ixnebex.huozhongvpn.Steganography.SteganographyExtractor
import com.ixnebex.huozhongvpn.Steganography.SteganographyImageClient
import com.ixnebex.huozhongvpn.ViewModels.ChangeURLState
import com.ixnebex.huozhongvpn.ViewModels.ChangeURLViewModel
import com.ixnebex.huozhongvpn.ViewModels.ResolvedUrlInfo
import com.ixnebex.huozhongvpn.ViewModels.StandInSession
import com.ixnebex.huozhongvpn.ui.startScreenKoin
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// The developer Change URL screen with its real view model, in English, against the stand-in
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ChangeURLScreenTest {
    @get:Rule val rule = createComposeRule()
    private val session = StandInSession()

    @After fun tearDown() { stopKoin(); session.close() }

    /** Shows ChangeURL ([isDark]) over a view model whose state [change] has set. */
    private fun changeUrlScreen(isDark: Boolean, change: (ChangeURLState) -> ChangeURLState) {
        // Adds a DNS resolver, a steganography extractor over an image client, and an HttpClient
        // to the session's Koin modules.
        startScreenKoin(session) { single { DnsResolverService(get()) }; single { SteganographyExtractor(SteganographyImageClient(get())) }; single { HttpClientFactory.create() } }
        val viewModel = ChangeURLViewModel(session.api, AndroidPreferencesStorage(RuntimeEnvironment.getApplication()))
        // Writes through the underscore-prefixed state, so the change is in place before the first
        // composition.
        viewModel._state.value = change(viewModel._state.value)
        rule.setContent { ChangeURL(isDark, viewModel) }
        rule.waitForIdle()
    }

    @Test
    fun resolvedBackendUrlIsListedInTheBackendSection() {
        changeUrlScreen(false) { it.copy(resolvedBackendUrls = listOf(ResolvedUrlInfo("backup1.service.example", "https://10.0.0.9"))) }
        // The second "Show" node opens the backend section's list, and scrolling first brings it
        // on screen.
        rule.onAllNodesWithText("Show")[1].performScrollTo().performClick() // the backend section's list
        rule.onNodeWithText("https://10.0.0.9").assertExists()
    }

    @Test
    fun savedPreferencesTextIsLightInTheDarkTheme() {
        changeUrlScreen(true) { it.copy(savedPreferences = "Saved Preferences:") }
        val layouts = mutableListOf<TextLayoutResult>()
        // GetTextLayoutResult fills the list with the measured layout, so the colour can be read
        // as it was drawn.
        rule.onNodeWithText("Saved Preferences:").performSemanticsAction(SemanticsActions.GetTextLayoutResult) { it(layouts) }
        // Expects white at 0.87 alpha; single() fails if the node produced no layout or more than
        // one.
        assertEquals(Color.White.copy(alpha = 0.87f), layouts.single().layoutInput.style.color)
    }
}
