/*
 * Replaces the current selection with displayText plus ": " and collapses the cursor just after
 * the inserted text.
 */
package com.ixnebex.huozhongvpn.ui.Ticket

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue

/**
 * 在光标位置插入 "displayText: "，替换当前选区，并把光标移到插入内容之后
 */
class MentionInsertAction(
    private val displayText: String,
    private val messageText: MutableState<TextFieldValue>
) : Function0<Unit> {

    override fun invoke() {
        val current = messageText.value
        val text = current.text
        // The current selection is replaced. Its lower bound is where the insert goes.
        val cursor = current.selection.min
        val before = text.take(cursor)
        val after = text.substring(current.selection.max)
        val newText = "$before$displayText: $after"
        // The 2 counts the colon and space; for "abcd" with cursor 2 and displayText "Tom", the
        // text becomes "abTom: cd" and the cursor lands at 7.
        val newCursorPos = before.length + displayText.length + 2
        messageText.value = TextFieldValue(text = newText, selection = TextRange(newCursorPos))
    }
}
