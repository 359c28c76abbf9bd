/*
 * Lays out a row of two text buttons for a message dialog. The first copies the full message text
 * to the clipboard and leaves the dialog open. The second sets the shared showDialog state to
 * false so that whoever reads that state can hide the dialog. Callers invoke the class like a
 * function; each button's label is built from scale and the locale State and drawn inside the
 * button's RowScope.
 */
package com.ixnebex.huozhongvpn.ui.Ticket.ChatRoomComponents

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import com.ixnebex.huozhongvpn.Network.Message

internal class UserMessageActions(
    private val scale: Float,
    private val isDarkTheme: Boolean,
    private val clipboardManager: ClipboardManager,
    private val message: Message,
    private val currentLocale: State<String>,
    private val showDialog: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp * scale),
            verticalAlignment = Alignment.Top
        ) {
            TextButton(
                onClick = { copyMessageText(clipboardManager, message) },
                shape = RoundedCornerShape(8.dp),
                colors = ButtonDefaults.textButtonColors(
                    contentColor = Color(
                        if (isDarkTheme) 0xFFFF6F00 else 0xFFCC5500
                    )
                ),
            ) {
                // The label object is created on each recomposition and then called with the
                // button's RowScope as its receiver.
                UserMessageCopyReportLabel(scale, currentLocale)(this)
            }

            TextButton(
                onClick = { closeDialog(showDialog) },
                shape = RoundedCornerShape(8.dp),
                colors = ButtonDefaults.textButtonColors(
                    contentColor = if (isDarkTheme) {
                        // These are the same neutral colours MessageBody uses for plain lines, so
                        // the close button matches the body text.
                        Color.White.copy(alpha = 0.87f)
                    } else {
                        Color(0xFF424242)
                    }
                )
            ) {
                UserMessageCloseLabel(scale, currentLocale)(this)
            }
        }
    }

    companion object {
        private fun copyMessageText(clipboardManager: ClipboardManager, message: Message) {
            // All of data, including line breaks, is copied as plain text with no styling.
            clipboardManager.setText(AnnotatedString(message.data))
        }

        private fun closeDialog(showDialog: MutableState<Boolean>) {
            // This only writes false; nothing in this class sets the state back to true.
            showDialog.value = false
        }
    }
}
