/*
 * Emits the localized close label into a row supplied by the caller, using a medium weight and a
 * 14 sp size multiplied by scale.
 */
package com.ixnebex.huozhongvpn.ui.Ticket.ChatRoomComponents

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale

// “关闭”按钮的标签文字
internal class UserMessageCloseLabel(
    private val scale: Float,
    private val currentLocale: State<String>
) {
    /**
     * currentLocale.value is read during composition, so when the locale state changes, the label
     * recomposes with the new string and font.
     */
    @Composable
    operator fun invoke(scope: RowScope) {
        scope.run {
            androidx.compose.material3.Text(
                text = Strings.close(currentLocale.value),
                fontSize = 14.sp * scale,
                fontWeight = FontWeight.Medium,
                fontFamily = getFontForLocale(currentLocale.value)
            )
        }
    }
}
