/*
 * Renders one titled crash-detail block in a column: a header row with the title and, for
 * multi-line content, a round expand/collapse badge, then the body as selectable monospace text.
 * The class keeps no state. The caller owns expansion, passing isExpanded in and receiving
 * onToggleExpand calls through toggleIfMultiline. Every size and font size is multiplied by scale.
 * The title font comes from the current locale value.
 */
package com.ixnebex.huozhongvpn.ui.Developer

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale

/**
 * isExpanded is only read here; a toggle changes nothing until the caller builds this again with
 * the new flag.
 */
internal class CrashDetailItemContent(
    private val content: String,
    private val onToggleExpand: () -> Unit,
    private val isDarkTheme: Boolean,
    private val scale: Float,
    private val title: String,
    private val currentLocale: State<String>,
    private val isExpanded: Boolean
) {
    companion object {
        // Only multi-line content can be expanded or collapsed.
        internal fun toggleIfMultiline(
            content: String,
            onToggleExpand: () -> Unit
        ) {
            // lines() splits on \n, \r\n and \r, so "boom\n" gives ["boom", ""] and counts as
            // multi-line, while "" gives one empty line and never toggles.
            val lines = content.lines()
            if (lines.size > 1) {
                onToggleExpand()
            }
        }
    }

    /**
     * Being an extension on ColumnScope, this can only be called from inside a column; the inner
     * Column stacks header and body.
     */
    @Composable
    fun ColumnScope.invoke() {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The whole header takes clicks, but for single-line content the click reaches
            // toggleIfMultiline and does nothing.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { toggleIfMultiline(content, onToggleExpand) }
                    .background(if (isDarkTheme) Color(0xFF374151) else Color(0xFFFAFAFA))
                    .padding((16 * scale).dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = title,
                    style = TextStyle(
                            color = Color(0xFFFF6F00),
                            fontSize = 16.sp * scale,
                            fontWeight = FontWeight.Bold,
                            fontFamily = getFontForLocale(currentLocale.value)
                    )
                )
                // This uses the same line-count test as toggleIfMultiline, so the badge shows
                // exactly when a click can toggle.
                val lines = content.lines()
                if (lines.size > 1) {
                    Box(
                        modifier = Modifier
                            .size((24 * scale).dp)
                            .background(Color(0xFFFF6F00).copy(alpha = 0.1f), CircleShape),
                        contentAlignment = Alignment.Center
                    ) {
                        // The glyph switches only on isExpanded, so it follows whatever flag the
                        // caller passes.
                        Text(
                            text = if (isExpanded) "\u25bc" else "\u25b6",
                            style = TextStyle(
                                    color = Color(0xFFFF6F00),
                                    fontSize = 12.sp * scale,
                                    fontWeight = FontWeight.Bold
                            )
                        )
                    }
                }
            }
            // SelectionContainer lets the user select and copy the text shown, including a
            // shortened collapsed line.
            SelectionContainer {
                // For "IllegalStateException\n\tat Foo" collapsed, the text is
                // "IllegalStateException...". A 200-character first line keeps its first 150
                // characters plus "...". Single-line content always shows in full, whatever
                // isExpanded says.
                val lines = content.lines()
                // Collapsed: show only the first line, cut to 150 characters.
                val displayText = if (isExpanded || lines.size <= 1) content else "${lines.firstOrNull()?.take(150)}..."
                // Line height is scaled together with font size, which keeps stack-trace lines
                // evenly spaced at any scale.
                Text(
                    text = displayText,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding((20 * scale).dp),
                    style = TextStyle(
                        color = if (isDarkTheme) Color(0xFFE5E7EB) else Color(0xFF111827),
                        fontSize = 13.sp * scale,
                        fontWeight = FontWeight.Normal,
                        fontFamily = FontFamily.Monospace,
                        lineHeight = 18.sp * scale
                    )
                )
            }
        }
    }
}
