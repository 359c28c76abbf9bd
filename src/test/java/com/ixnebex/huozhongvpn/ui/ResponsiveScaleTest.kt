/*
 * Checks that LocalScaleFactor is 1.0 outside ResponsiveProvider and that inside it the factor is
 * the screen width over a 375 dp design width. With the 450 dp width set in @Config, that gives
 * 450 / 375 = 1.2.
 */
package com.ixnebex.huozhongvpn.ui

import androidx.compose.material3.Text
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, qualifiers = "w450dp-h800dp")
class ResponsiveScaleTest {
    @get:Rule val rule = createComposeRule()

    @Test fun scaleFollowsScreenWidthAgainstThe375dpDesign() {
        rule.setContent {
            Text("outside=${LocalScaleFactor.current}")
            ResponsiveProvider { Text("inside=${LocalScaleFactor.current}") }
        }
        rule.onNodeWithText("outside=1.0").assertExists()
        rule.onNodeWithText("inside=1.2").assertExists()
    }
}
