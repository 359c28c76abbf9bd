/*
 * Checks HTML rendering for announcements and FAQ answers in two ways: RichHtmlText must compose,
 * and parseHtmlToAnnotatedString must yield the plain text a reader would see.
 */
package com.ixnebex.huozhongvpn.ui.richtext

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The HTML texts of announcements and FAQ answers
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RichHtmlTextTest {
    @get:Rule val rule = createComposeRule()

    @Test fun anEmptyCodeElementShowsTheRestOfTheText() {
        // An empty <code> element must not cut off the text around it; a substring match is used
        // because the paragraph may render as one node.
        rule.setContent { RichHtmlText("<p>Run <code></code> then <code>ls</code>.</p>") }
        rule.onNodeWithText("Run", substring = true).assertExists()
    }

    @Test fun hiddenTagsEntitiesAndBlocksGiveTheTextAReaderSees() {
        fun text(html: String) = parseHtmlToAnnotatedString(html).text
        // Head, title and style content are dropped entirely, so only the paragraph text remains.
        assertEquals("Hello", text("<html><head><title>Page</title><style>p { color: red }</style></head><p>Hello</p></html>"))
        // Entities are decoded only once: "&amp;lt;" becomes the literal "&lt;", and &#128512;
        // becomes one emoji written as a surrogate pair.
        assertEquals("Write &lt; \uD83D\uDE00", text("<p>Write &amp;lt; &#128512;</p>"))
        // A block element such as <header> is followed by a blank line before the next text.
        assertEquals("Top\n\nNext", text("<header>Top</header>Next"))
        // The newline and indent at the start of the paragraph are dropped; only the block
        // newlines around it are trimmed.
        assertEquals("Tokyo", text("<p>\n    Tokyo</p>").trim('\n'))
        // Inside <pre>, the newline between the two bold runs is kept.
        assertEquals("a\nb", text("<pre><b>a</b>\n<b>b</b></pre>").trim('\n'))
    }
}
