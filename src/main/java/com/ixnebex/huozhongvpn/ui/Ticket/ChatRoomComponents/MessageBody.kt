/*
 * Shows a Message's text as a scrollable list of monospace rows, one row for each line of
 * message.data, with a colour picked from keywords found in that line. Content is an extension on
 * ColumnScope that builds the LazyColumn and hands its LazyListScope to the companion helper,
 * which adds the rows. The scale value multiplies the padding, spacing, font size and line height,
 * so the whole block grows or shrinks together.
 */
package com.ixnebex.huozhongvpn.ui.Ticket.ChatRoomComponents

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixnebex.huozhongvpn.Network.Message

internal class MessageBody(
    private val scale: Float,
    private val message: Message,
    private val isDarkTheme: Boolean
) {
    @Composable
    fun ColumnScope.Content() {
        // fillMaxSize takes the space the parent Column gives it, and padding scales too: with
        // scale 1.5 the padding is 24dp and the row gap is 6dp.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(16.dp * scale),
            verticalArrangement = Arrangement.spacedBy(4.dp * scale)
        ) {
            // The LazyListScope receiver is passed on as scope so that the companion function,
            // which has no receiver, can add the items.
            addMessageLines(message = message, scale = scale, isDarkTheme = isDarkTheme, scope = this)
        }
    }

    companion object {
        private fun addMessageLines(
            message: Message,
            scale: Float,
            isDarkTheme: Boolean,
            scope: LazyListScope
        ) {
            // One monospace row per line, coloured like a stack trace
            scope.items(message.data.split("\n")) { line ->
                Text(
                    text = line,
                    modifier = Modifier.fillMaxWidth(),
                    style = TextStyle(
                        color = when {
                            // The first branch that matches wins, and each test is a
                            // case-sensitive substring search anywhere in the line. So "Caused by:
                            // java.io.IOException" is coloured by the Exception/Error branch, and
                            // the Caused by branch only applies to lines without those words or
                            // "at ".
                            line.contains("Exception") || line.contains("Error") ->
                                Color(if (isDarkTheme) 0xFFFF6B6B else 0xFFD32F2F)

                            line.contains("at ") ->
                                Color(if (isDarkTheme) 0xFF4ECDC4 else 0xFF1976D2)

                            line.contains("Caused by") ->
                                Color(if (isDarkTheme) 0xFFFFD93D else 0xFFF57C00)

                            // Lines that match no keyword get a neutral colour. When data is
                            // empty, split returns one empty string, so one blank row is shown.
                            isDarkTheme ->
                                Color.White.copy(alpha = 0.87f)

                            else ->
                                Color(0xFF424242)
                        },
                        fontSize = 12.sp * scale,
                        fontFamily = FontFamily.Monospace,
                        lineHeight = 16.sp * scale
                    )
                )
            }
        }
    }
}
