package com.ixnebex.huozhongvpn

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toPixelMap
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import com.ixnebex.huozhongvpn.ui.Nodes.NodeSearchIcon
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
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
    @get:Rule val rule = createComposeRule()

    @Test fun nodeSearchIconDrawsItsResPicture() {
        rule.setContent { Box(Modifier.background(Color.Black)) { NodeSearchIcon(2f)() } }
        val pixels = rule.onNodeWithContentDescription("Search Icon").captureToImage().toPixelMap()
        // the placeholder picture is a filled circle, tinted white by the icon: white in the middle, the
        // black behind it in the corner
        assertEquals(Color.White, pixels[pixels.width / 2, pixels.height / 2])
        assertEquals(Color.Black, pixels[0, 0])
    }

    @Test fun logoAnimationLoadsIntoACompositionThroughThePreloader() = runBlocking {
        LottiePreloader.preloadAnimations()
        assertNotNull(LottiePreloader.getLogoComposition())
    }
}
