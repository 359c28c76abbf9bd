/*
 * Draws the body of an error-report message card: a tinted icon on the left and a two-line text
 * block beside it. The lines say the report was sent and that technical details were shared. The
 * caller passes its ColumnScope to invoke, and the row is emitted as a child of that column. Every
 * dp and sp size is multiplied by scale. Text colors follow isDarkTheme, and the strings and fonts
 * follow currentLocale. Because currentLocale.value is read during composition, a change to that
 * state recomposes the card with the new text and font.
 */
package com.ixnebex.huozhongvpn.ui.Ticket.ChatRoomComponents

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import androidx.compose.ui.text.font.FontWeight
import org.jetbrains.compose.resources.painterResource
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.close_circle

// 用户消息卡片组件实现
internal class UserMessageCardContent(
    private val scale: Float,
    private val isDarkTheme: Boolean,
    private val currentLocale: State<String>
) {
    /**
     * Taking the ColumnScope as a parameter lets this class emit into the caller's Column without
     * being declared as a composable extension function.
     */
    @Composable
    operator fun invoke(scope: ColumnScope) {
        scope.run {
            // The row spans the column's width, and its padding scales with scale; for example,
            // scale 1.5 gives 24 dp on every side.
            Row(
                modifier = Modifier.fillMaxWidth().padding(16.dp * scale),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // 错误图标
                Icon(
                    painter = painterResource(Res.drawable.close_circle),
                    contentDescription = "Error Report",
                    tint = Color(0xFFFF6F00),
                    modifier = Modifier.size(40.dp * scale)
                )
                
                // The gap between the icon and the text also scales; at scale 1.5 it is 18 dp.
                Spacer(modifier = Modifier.width(12.dp * scale))
                
                // weight(1f) gives the text column all the width left after the icon and the gap,
                // so long localized strings wrap inside the card.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // 错误报告已发送
                    androidx.compose.material3.Text(
                        text = Strings.errorReportSent(currentLocale.value),
                        style = androidx.compose.ui.text.TextStyle(
                            color = if (isDarkTheme) Color.White else Color.Black,
                            fontSize = 16.sp * scale,
                            fontWeight = FontWeight.SemiBold,
                            fontFamily = getFontForLocale(currentLocale.value)
                        )
                    )
                    
                    // This small scaled gap separates the bold heading from the lighter secondary
                    // line below it.
                    Spacer(modifier = Modifier.height(2.dp * scale))
                    
                    // 技术详情已分享
                    androidx.compose.material3.Text(
                        text = Strings.technicalDetailsShared(currentLocale.value),
                        style = androidx.compose.ui.text.TextStyle(
                            color = if (isDarkTheme) Color.White.copy(alpha = 0.7f) else Color(0xFF4C4C4C),
                            fontSize = 14.sp * scale,
                            fontWeight = FontWeight.Normal,
                            fontFamily = getFontForLocale(currentLocale.value)
                        )
                    )
                }
            }
        }
    }
}
