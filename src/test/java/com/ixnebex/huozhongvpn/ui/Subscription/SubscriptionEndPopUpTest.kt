/*
 * Renders SubscriptionEndPopUp with only a LocaleManager in Koin, and checks its title, ban text
 * and illustration in English. The preferences behind the LocaleManager are a reflective proxy of
 * PreferencesStorage rather than Android storage. Koin is stopped after each test, so each test
 * starts it anew.
 */
package com.ixnebex.huozhongvpn.ui.Subscription

import androidx.compose.ui.test.assertHeightIsAtLeast
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.unit.dp
import com.ixnebex.huozhongvpn.PreferencesStorage
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import java.lang.reflect.Proxy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SubscriptionEndPopUpTest {
    @get:Rule val rule = createComposeRule()

    @After fun tearDown() = stopKoin()

    /** A LocaleManager whose storage holds [locale]; its loading runs at once on construction. */
    private fun startWithSavedLocale(locale: String) {
        // getLocale returns the given locale and hasSeenOnboarding returns true; every other
        // method returns Unit.
        val storage = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(PreferencesStorage::class.java)) { _, method, _ ->
            when (method.name) {
                "getLocale" -> locale
                "hasSeenOnboarding" -> true
                else -> Unit
            }
        } as PreferencesStorage
        startKoin { modules(module { single { LocaleManager(storage, CoroutineScope(Dispatchers.Unconfined)) } }) }
    }

    @Test fun showsTheBanTextsAndIllustrationInTheSavedLocale() {
        startWithSavedLocale("en")
        rule.setContent { SubscriptionEndPopUp(isDarkTheme = false, onProceedClick = {}, onReferClick = {}, onCloseClick = {}) }

        rule.onNodeWithText("Violation of traffic fairness principles").assertExists()
        rule.onNodeWithText("Ban period: 1 day Upgrade to SVIP to lift the limit now.").assertExists()
        // A height of at least 1 dp means the image was laid out with a size, not merely added to
        // the tree.
        rule.onNodeWithContentDescription("Illustration").assertHeightIsAtLeast(1.dp)
    }

}
