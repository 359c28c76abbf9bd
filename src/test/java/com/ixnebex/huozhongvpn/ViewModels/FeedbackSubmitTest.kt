/*
 * Sends post-connection feedback twice through FeedbackViewModel and FeedbackRepository. The first
 * submission must reach the server's feedback list and call the success callback. The second, sent
 * right after, must call the refusal callback and leave the form's rating and text as the user
 * entered them.
 */
package com.ixnebex.huozhongvpn.ViewModels

import android.provider.Settings
import com.ixnebex.huozhongvpn.AndroidPreferencesStorage
import com.ixnebex.huozhongvpn.AppContextHolder
import com.ixnebex.huozhongvpn.Repository.FeedbackRepository
import com.ixnebex.huozhongvpn.ViewModels.StandInSession.Companion.awaitMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// Post-connection feedback through FeedbackViewModel and its repository, against the stand-in
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FeedbackSubmitTest {
    private val session = StandInSession()

    @After fun tearDown() = session.close()

    @Test
    fun feedbackIsSentOnceAndASecondOneWithinTheCooldownIsRefusedKeepingTheForm() {
        val context = RuntimeEnvironment.getApplication()
        // The app context and a device id are set before any request is built.
        AppContextHolder.init(context)
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "5c0ee4c0ffee0002")
        session.register("dora"); session.signIn("dora")
        val feedback = FeedbackViewModel(FeedbackRepository(session.api, AndroidPreferencesStorage(context)))
        // Callbacks append to this list in order, and awaitMain waits on its size.
        val outcomes = mutableListOf<String>()

        feedback.setStarRating(4)
        feedback.setFeedbackText("Fast and stable")
        feedback.submitFeedback({ outcomes += "sent" }, { outcomes += "refused" })
        awaitMain { outcomes.size == 1 }
        assertEquals(listOf("sent"), outcomes)
        // substringAfter(' ') drops whatever precedes the first space in each stored entry. What
        // remains is the rating and text, for example "4 Fast and stable".
        assertEquals(listOf("4 Fast and stable"), synchronized(session.backend.state) { session.backend.state.feedback.map { it.substringAfter(' ') } })

        feedback.setStarRating(2)
        feedback.setFeedbackText("Dropped once")
        feedback.submitFeedback({ outcomes += "sent" }, { outcomes += "refused" })
        awaitMain { outcomes.size == 2 }
        assertEquals("refused", outcomes[1])
        // After the refusal, the form still holds the second rating and text and has not reset to
        // empty.
        assertEquals(2 to "Dropped once", feedback.rating.value to feedback.feedbackText.value)
    }
}
