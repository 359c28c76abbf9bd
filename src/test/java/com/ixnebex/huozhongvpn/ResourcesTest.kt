/*
 * Renders the share screen's copy button under Robolectric's native graphics and checks, from the
 * captured pixels, that both its text and its picture are drawn. It also checks that the Lottie
 * preloader yields a logo composition. The two tests share no state: each gets its own composition
 * from the compose rule.
 */
package com.ixnebex.huozhongvpn

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toPixelMap
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import com.ixnebex.huozhongvpn.ui.Share.CopyButtonContent
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ResourcesTest {
    /**
     * The rule hosts one composition per test, and setContent may be called only once in each
     * test.
     */
    @get:Rule val rule = createComposeRule()

    @Test fun copyButtonShowsItsTextAndItsResPicture() {
        // The black row gives the corner pixel a known colour to compare against. The "en" state
        // is why the label is expected to read "Share".
        rule.setContent { Row(Modifier.background(Color.Black)) { CopyButtonContent(2f, false, mutableStateOf("en")) } }
        rule.onNodeWithText("Share").assertExists()
        // captureToImage draws only the node described as "Copy", so coordinates are within the
        // picture's bounds: (width / 2, height / 2) is its centre and (0, 0) its corner.
        val pixels = rule.onNodeWithContentDescription("Copy").captureToImage().toPixelMap()
        // light theme keeps the picture's own colour: the placeholder's filled circle in the middle,
        // the black behind it in the corner
        assertEquals(1f, pixels[pixels.width / 2, pixels.height / 2].alpha)
        // An opaque centre that is not black shows the picture itself is drawn there, not the row
        // behind it.
        assertNotEquals(Color.Black, pixels[pixels.width / 2, pixels.height / 2])
        assertEquals(Color.Black, pixels[0, 0])
    }

    /**
     * runBlocking lets the suspending preload finish before the composition is read, so a null
     * means the preloader did not keep the loaded logo.
     */
    @Test fun logoAnimationLoadsIntoACompositionThroughThePreloader() = runBlocking {
        LottiePreloader.preloadAnimations()
        assertNotNull(LottiePreloader.getLogoComposition())
    }
}
