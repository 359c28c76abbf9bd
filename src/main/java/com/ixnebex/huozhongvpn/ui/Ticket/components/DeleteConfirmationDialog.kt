/*
 * Shows a modal confirmation before a ticket is withdrawn. When show is true, it opens a Compose
 * Dialog holding a card with a localized prompt, a summary of the ticket, a red confirm button and
 * a text-style cancel link. The summary has the last three characters of workOrderId, the title,
 * and a date and time that the caller formats. Text and fonts follow the LocaleManager's
 * currentLocale, which is collected as state so that a locale change recomposes the dialog; every
 * scaled size is multiplied by LocalScaleFactor. Confirming calls onDeleteConfirm(ticket) and then
 * onDismiss. The close icon, the cancel link, a back press and an outside tap call only onDismiss.
 * Nothing here changes show, so the caller must set it to false in onDismiss or the dialog stays
 * open.
 */
package com.ixnebex.huozhongvpn.ui.Ticket.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.ixnebex.huozhongvpn.Network.Ticket
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale

import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.ic_close

import org.jetbrains.compose.resources.painterResource
import org.koin.compose.koinInject

/**
 * The locale injection and collectAsState calls come before the show check, so they run on every
 * composition and keep the currentLocale subscription alive even while the dialog is hidden.
 * dateText and timeText are shown exactly as given; this function does no date formatting of its
 * own, and it reads only workOrderId and title from the ticket.
 */
@Composable
fun DeleteConfirmationDialog(
    show: Boolean, // 控制弹窗显示状态
    ticket: Ticket, // 当前要撤销的工单
    onDeleteConfirm: (Ticket) -> Unit, // 撤销确认回调
    onDismiss: () -> Unit, // 关闭弹框，取消回调
    isDarkTheme: Boolean, // 是否应用深色主题
    dateText: String, // 工单日期
    timeText: String // 工单时间
) {
    // 获取语言管理器和当前语言
    val localeManager = koinInject<LocaleManager>()
    // The no-argument collectAsState works on a StateFlow and starts from its current value.
    // Because currentLocale is read inside Strings calls and getFontForLocale below, a locale
    // switch while the dialog is open recomposes it with the new text and font.
    val currentLocale by localeManager.currentLocale.collectAsState()
    // Each dp and sp below is multiplied by this factor. For example, with scale 1.5 the column
    // padding becomes 24 × 1.5 = 36.dp and the prompt font becomes 20 × 1.5 = 30.sp. The corner
    // radii, the separator's 1.dp width and the icon tint are not scaled.
    val scale = LocalScaleFactor.current
    
    // 只在需要时才创建Dialog
    if (show) {
        // 使用Dialog组件，提供原生的关闭事件处理
        Dialog(
            onDismissRequest = onDismiss, // 设置关闭事件处理
            properties = DialogProperties(
                dismissOnBackPress = true, // 启用返回键关闭
                dismissOnClickOutside = true // 启用点击外部关闭
            )
        ) {
            // The outer card takes 80% of the width the Dialog window gives its content. Its
            // container color is chosen per theme, and its 10.dp corner radius stays fixed
            // whatever the scale.
            Card(
                modifier = Modifier
                    .fillMaxWidth(0.8f), // Width: 80% of available width
                colors = CardDefaults.cardColors(
                    containerColor = if (isDarkTheme) {
                        // Dark theme uses a dark grey surface rather than pure black, so the
                        // translucent ticket card below can still stand out against it.
                        Color(0xFF2C2C2C) // Dark mode background color
                    } else {
                        // In light theme the surface is white, and the ticket card gets its
                        // contrast from a shadow instead.
                        Color.White // Light mode background color
                    }
                ),
                shape = RoundedCornerShape(10.dp) // 圆角10
            ) {
                // Padding is applied after fillMaxWidth, so the 24 × scale inset is taken inside
                // the card's width on every side. CenterHorizontally only affects children that do
                // not fill the width, which here means the cancel link.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(24.dp * scale), // 内边距24 * scale
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Top
                ) {
                    // Close button row - positioned at top right
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.Top
                    ) {
                        // The icon sits at the right end of a full-width row. Only its own 20 ×
                        // scale square takes taps, and a tap dismisses without calling
                        // onDeleteConfirm. The contentDescription is a fixed English string that
                        // does not follow currentLocale.
                        Icon(
                            painter = painterResource(Res.drawable.ic_close),
                            contentDescription = "Close",
                            modifier = Modifier
                                .size(20.dp * scale) // 图标大小20 * scale
                                .clickable { onDismiss() },
                            tint = Color(0xFFC3C3C3)
                        )
                    }
                    // Spacing between close button and confirmation text
                    // 确认文本前的间距: 8.dp * scale = 8.dp (scale=1.0时)
                    Spacer(modifier = Modifier.height(8.dp * scale))
                    
                    // Text content - display confirmation message
                    Text(
                        text = Strings.handleCancelTicketConfirmation(currentLocale), // 确认消息文本
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 20.dp * scale, vertical = 0.dp),
                        style = TextStyle(
                            color = if (isDarkTheme) Color.White else Color.Black, // 文本颜色
                            fontSize = 20.sp * scale, // 字体大小20 * scale
                            fontWeight = FontWeight.Medium, // 字体粗细 medium
                            fontFamily = getFontForLocale(currentLocale) // Apply locale-specific font
                        ),
                        textAlign = TextAlign.Center
                    )
                    // Spacing between confirmation text and ticket card
                    Spacer(modifier = Modifier.height(24.dp * scale))
                    
                    // Ticket card display
                    Card(
                        modifier = Modifier
                            .fillMaxWidth() // 宽度填充父容器
                            .shadow(
                                elevation = if (isDarkTheme) 0.dp else 4.dp, // 阴影高度，深色模式下无阴影
                                shape = RoundedCornerShape(5.dp) // 圆角
                            ) // 阴影效果
                            .clip(RoundedCornerShape(5.dp)) // 圆角裁剪
                            .background( // 背景颜色，根据主题动态设置
                                color = Color(0xFFF9F9F9).copy(
                                    alpha = if (isDarkTheme) 0.2f else 1.0f // 深色模式下20%不透明度
                                )
                            ),
                        colors = CardDefaults.cardColors(
                            containerColor = Color.Transparent // 透明背景，使用父级设置
                        )
                    ) {
                        // The enclosing card sets its container to Transparent, so the modifier
                        // chain above paints it. The shadow is drawn first, then the content is
                        // clipped to the 5.dp corners, then the background is filled. In dark
                        // theme the light grey at 20% alpha lies over the dark dialog surface as a
                        // faint tint, and the shadow elevation is 0. This Box insets the text by
                        // 15 × scale from those rounded edges.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(15.dp * scale) // 内边距15 * scale
                        ) {
                            // The first row holds the ID and the title; the second holds the date
                            // and time. takeLast(3) keeps at most three characters, so "A1B2C3D4"
                            // shows as "#3D4", a two-character ID shows whole, and an empty ID
                            // shows just "#". Neither row uses weights, so the ID is measured
                            // first and the title gets the remaining width. A long title is then
                            // cut to one line with an ellipsis, while the ID is never shortened.
                            Column(
                                modifier = Modifier.fillMaxWidth()
                            ) {
                                // Top: Ticket ID and Title in same line
                                Row(
                                    modifier = Modifier.fillMaxWidth(), // 宽度填充父容器
                                    horizontalArrangement = Arrangement.Start, // 水平方向从左开始排列
                                    verticalAlignment = Alignment.CenterVertically // 垂直方向居中对齐
                                ) {
                                    // Ticket ID - left aligned
                                    Text(
                                        text = "#${ticket.workOrderId.takeLast(3)}", // 工单ID的后三位
                                        style = TextStyle(
                                            color = if (isDarkTheme) Color.White else Color.Black, // 文本颜色
                                            fontSize = 18.sp * scale, // 字体大小18 * scale
                                            fontWeight = FontWeight.Normal, // 字体粗细 normal
                                            fontFamily = getFontForLocale(currentLocale) // Apply locale-specific font
                                        )
                                    )
                                    
                                    // Title - with left padding to create space from ticket ID
                                    Text(
                                        text = ticket.title, // 工单的标题文本
                                        modifier = Modifier.padding(start = 12.dp * scale), // 左内边距12 * scale
                                        style = TextStyle(
                                            color = if (isDarkTheme) Color.White else Color.Black, // 文本颜色
                                            fontSize = 18.sp * scale, // 字体大小18 * scale
                                            fontWeight = FontWeight.Bold, // 字体粗细 bold
                                            fontFamily = getFontForLocale(currentLocale) // Apply locale-specific font
                                        ),
                                        overflow = TextOverflow.Ellipsis,
                                        maxLines = 1
                                    )
                                }
                                
                                // Bottom: Creation date and time in same line
                                Row(
                                    modifier = Modifier.fillMaxWidth(), // 宽度填充父容器
                                    horizontalArrangement = Arrangement.Start, // 水平方向从左开始排列
                                    verticalAlignment = Alignment.CenterVertically // 垂直方向居中对齐
                                ) {
                                    // Creation date - 从传递进来的参数动态获取
                                    Text(
                                        text = dateText, // 工单日期
                                        style = TextStyle(
                                            color = Color(0xFF9BA8BA), // 文本颜色
                                            fontSize = 14.sp * scale, // 字体大小14 * scale
                                            fontWeight = FontWeight.Normal, // 字体粗细 normal
                                            fontFamily = getFontForLocale(currentLocale) // Apply locale-specific font
                                        )
                                    )
                                    
                                    // Vertical separator
                                    Spacer(modifier = Modifier.width(12.dp * scale))

                                    // The separator is always 1.dp wide, while its height scales
                                    // as 16 × scale. The row's CenterVertically alignment centres
                                    // it against the date and time text, and the 12 × scale
                                    // spacers on each side keep the gaps equal.
                                    Box(
                                        modifier = Modifier
                                            .width(1.dp) // 宽度1dp
                                            .height(16.dp * scale) // 高度16 * scale
                                            .background(Color(0xFF9BA8BA)) // 分隔线颜色
                                    )
                                    
                                    // 12dp * scale space before time
                                    Spacer(modifier = Modifier.width(12.dp * scale))
                                    
                                    // Creation time - 从传递进来的参数动态获取
                                    Text(
                                        text = timeText, // 工单时间
                                        style = TextStyle(
                                            color = Color(0xFF9BA8BA), // 文本颜色
                                            fontSize = 14.sp * scale, // 字体大小14 * scale
                                            fontWeight = FontWeight.Normal, // 字体粗细 normal
                                            fontFamily = getFontForLocale(currentLocale) // Apply locale-specific font
                                        )
                                    )
                                }
                            }
                        }
                    }
                    
                    // Spacing between ticket card and confirm button
                    Spacer(modifier = Modifier.height(32.dp * scale))
                    
                    // Confirm button - 撤销按钮
                    Button(
                        onClick = {
                            onDeleteConfirm(ticket) // 删除确认回调，传递当前要删除的工单
                            onDismiss() // 关闭弹框
                        },
                        modifier = Modifier
                            .fillMaxWidth() // 宽度填充父容器
                            .height(45.dp * scale) // 高度45 * scale
                            .padding(horizontal = 10.dp * scale), // 水平内边距10 * scale
                        shape = RoundedCornerShape(5.dp), // 圆角5
                        colors = ButtonDefaults.buttonColors(
                            containerColor = Color(0xFFFF2D26) // 按钮背景颜色 #FF2D26
                        )
                    ) {
                        // The button's onClick calls onDeleteConfirm with the ticket first and
                        // onDismiss second. The callback therefore runs while show is still true,
                        // and if it throws, onDismiss is never reached. In the modifier chain,
                        // height is fixed before the horizontal padding, so the 10 × scale padding
                        // narrows the visible red area by 20 × scale in total without changing its
                        // 45 × scale height. Below this button, the cancel link only dismisses,
                        // just like the close icon.
                        Text(
                            text = Strings.confirm(currentLocale),
                            style = TextStyle(
                                color = Color.White, // 文本颜色白色
                                fontSize = 18.sp * scale, // 字体大小18 * scale
                                fontWeight = FontWeight.Medium, // 字体粗细 medium
                                fontFamily = getFontForLocale(currentLocale), // Apply locale-specific font
                                textAlign = TextAlign.Center
                            )
                        )
                    }
                    
                    // Spacing between confirm button and cancel button
                    Spacer(modifier = Modifier.height(20.dp * scale))
                    
                    // Cancel button - 取消按钮
                    Text(
                        text = Strings.cancel(currentLocale), // 取消消息文本
                        modifier = Modifier
                            .clickable { onDismiss() } // 添加点击事件，点击取消
                            .align(Alignment.CenterHorizontally), // 水平居中
                        style = TextStyle(
                            color = Color(0xFF9BA8BA), // 文本颜色
                            fontSize = 14.sp * scale, // 字体大小14 * scale
                            fontWeight = FontWeight.Medium, // 字体粗细 medium
                            fontFamily = getFontForLocale(currentLocale) // Apply locale-specific font
                        )
                    )

                }
            }
        }
    }
}
