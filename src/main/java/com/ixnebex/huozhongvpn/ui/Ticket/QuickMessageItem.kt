/*
 * Renders one tappable quick-message card in a lazy list, picking the English or Chinese text of
 * the item at the given index from the current locale. The class holds the list, theme flag, scale
 * factor and shared states. Item reads the locale and sending states on each composition, and a
 * tap writes the shown text into the shared message-text state.
 */
package com.ixnebex.huozhongvpn.ui.Ticket

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixnebex.huozhongvpn.Network.QuickMessage
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale

/**
 * 快捷消息卡片：带边框、圆角的橙色文本。
 * 按当前语言显示英文或中文，点击后填入输入框；发送中不可点击。
 */
internal class QuickMessageItem(
    private val items: List<QuickMessage>,
    private val isDarkTheme: Boolean,
    private val scale: Float,
    private val currentLocale: State<String>,
    private val isSendingMessage: State<Boolean>,
    private val messageText: MutableState<String>
) {
    @Composable
    fun LazyItemScope.Item(index: Int) {
        // The index must be within the bounds of items; an index out of range throws
        // IndexOutOfBoundsException.
        val message = items[index]
        // Only the exact value "en" selects English; any other locale string, such as "en-US",
        // falls back to the Chinese text.
        val displayText = if (currentLocale.value == "en") {
            message.englishMessage
        } else {
            message.chineseMessage
        }

        // Padding comes after clickable, so the whole padded area is tappable; scale multiplies
        // it, e.g. scale 1.5 gives 24dp by 15dp.
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(8.dp))
                .border(
                    0.5.dp,
                    if (isDarkTheme) Color(0xFF483D37) else Color(0xFFE6E2E2),
                    RoundedCornerShape(8.dp)
                )
                .background(if (isDarkTheme) Color(0xFF3F342F) else Color.White)
                .clickable(enabled = !isSendingMessage.value) {
                    // Replaces whatever is already in the input rather than appending, and is
                    // ignored while sending.
                    messageText.value = displayText
                }
                .padding(horizontal = 16.dp * scale, vertical = 10.dp * scale),
            contentAlignment = Alignment.TopStart
        ) {
            Text(
                text = displayText,
                color = Color(0xFFFF8C00),
                fontSize = 14.sp * scale,
                fontWeight = FontWeight.Normal,
                fontFamily = getFontForLocale(currentLocale.value)
            )
        }
    }
}
