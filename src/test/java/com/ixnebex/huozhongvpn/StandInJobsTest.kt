package com.ixnebex.huozhongvpn

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.ixnebex.huozhongvpn.ViewModels.StandInSession.Companion.awaitApp
import com.ixnebex.huozhongvpn.ui.theme.Strings
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Jobs that rest on the backend stand-in's answers, from MainActivity, signed in (AppRun). */
@RunWith(RobolectricTestRunner::class)
class StandInJobsTest {
    private lateinit var run: AppRun
    private val locale get() = run.locale

    @Before
    fun setUp() {
        run = AppRun()
        run.register("casey")
        run.signIn("casey")
    }

    @After
    fun tearDown() = run.close()

    /** Starts the app past the onboarding, in [language] when given. */
    private fun start(language: String? = null, ageVerified: Boolean = false) {
        awaitApp {
            val prefs = AndroidPreferencesStorage(run.app)
            prefs.setOnboardingSeen(true)
            language?.let { prefs.setLocale(it) }
            if (ageVerified) prefs.setAgeVerified(true)
        }
        run.start()
    }

    private fun name(en: String, cn: String) = if (locale == "en") en else cn

    /** Whether an element described as [description] is on the screen. */
    private fun describes(description: String) =
        run.nodes().any { description in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }

    private fun askHuoAI(message: String) {
        run.click("HUO AI")
        run.awaitUntil { run.shows(Strings.send(locale)) }
        run.type(message)
        run.click(Strings.send(locale), exact = true)
    }

    // The app asks for plans with language=CN: in the Chinese app the plans carry Chinese titles.
    @Test
    fun plansShowChineseTitlesInTheChineseApp() {
        start(language = "cn")
        run.click(Strings.buyNavBar(locale), exact = true)
        run.awaitUntil { run.shows("BASE · 30天") }
        assertTrue(!run.shows("30 days"))
    }

    // "Draw a cat" in HuoAI: the reply shows the locked preview; unlocked with enough points, the
    // generated image replaces it and opens full screen.
    @Test
    fun imageGenerationShowsThePreviewThenTheUnlockedImage() {
        start(ageVerified = true)
        askHuoAI("Draw a cat")
        run.awaitUntil { describes("Message image") && run.shows(Strings.unlockImageDescription(locale)) }
        assertTrue(!run.shows(Strings.creatingImage(locale)))

        val user = run.backend.user("casey")!!
        synchronized(run.backend.state) { run.backend.state.credit(user, 100, "TEST", "Points", "for an image") }
        run.click(Strings.unlockImageButton(locale), exact = true)
        run.awaitUntil { !run.shows(Strings.unlockImageDescription(locale)) && run.backend.user("casey")!!.balance == 80L }
        run.awaitUntil {
            run.click("Message image")
            describes("Full screen image")
        }
    }

    // A message asking to check for updates gets a page link whose button opens About.
    @Test
    fun askingToCheckForUpdatesLinksToAbout() {
        start()
        askHuoAI("Please check for updates")
        run.awaitUntil { run.shows(Strings.navigateUpdate(locale)) }
        run.click(Strings.yes(locale), exact = true)
        run.awaitUntil { run.shows("V1.0.0") }
    }

    // The announcements' categories are tabs: each shows only its own announcements.
    @Test
    fun categoriesFilterTheAnnouncements() {
        start()
        run.click(Strings.meNavBar(locale))
        run.click(Strings.announcements(locale), exact = true)
        val (welcome, tokyo, maintenance) = listOf(name("Welcome", "欢迎"), name("New nodes in Tokyo", "东京新节点"), name("Maintenance finished", "维护结束"))
        run.awaitUntil { run.shows(welcome) && run.shows(tokyo) }

        run.click(name("Nodes", "节点"), exact = true)
        run.awaitUntil { run.shows(tokyo) && !run.shows(welcome) && !run.shows(maintenance) }
        run.click(name("Maintenance", "维护"), exact = true)
        run.awaitUntil { run.shows(maintenance) && !run.shows(welcome) && !run.shows(tokyo) }
        // The first category filters too; "All" shows every announcement again
        run.click(name("General", "综合"), exact = true)
        run.awaitUntil { run.shows(welcome) && !run.shows(tokyo) && !run.shows(maintenance) }
        run.click(Strings.all(locale), exact = true)
        run.awaitUntil { run.shows(welcome) && run.shows(tokyo) }
    }
}
