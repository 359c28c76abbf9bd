/*
 * Emits the contents of a copy-report label into the caller's RowScope: a 16 dp icon, a 6 dp gap
 * and the localized text, with every size multiplied by scale. The string and font come from the
 * current locale state.
 */
package com.ixnebex.huozhongvpn.ui.Ticket.ChatRoomComponents

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.copy
import org.jetbrains.compose.resources.painterResource

// “复制报告”按钮的标签：图标加文字
internal class UserMessageCopyReportLabel(
    private val scale: Float,
    private val currentLocale: State<String>
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        scope.run {
            // contentDescription is null, so accessibility services skip the icon and the text
            // that follows describes the label.
            Icon(
                painter = painterResource(Res.drawable.copy),
                contentDescription = null,
                modifier = Modifier.size(16.dp * scale)
            )
            // Every size scales together; at scale 2 the icon is 32 dp, this gap is 12 dp and the
            // text is 28 sp.
            Spacer(modifier = Modifier.width(6.dp * scale))
            // Reading currentLocale.value here means a locale change recomposes the label with the
            // new text and font.
            androidx.compose.material3.Text(
                text = Strings.copyReport(currentLocale.value),
                fontSize = 14.sp * scale,
                fontWeight = FontWeight.Medium,
                fontFamily = getFontForLocale(currentLocale.value)
            )
        }
    }
}
