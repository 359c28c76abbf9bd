/*
 * Renders one support-ticket row in a list as a clickable card, and owns the delete-confirmation
 * flow for that row. ChatItem first gathers the data it needs. It reads the current locale, takes
 * the newest message time from the view model's per-ticket message map, maps the reply status to a
 * label and color, and flags closed or cancelled tickets as inactive. It passes these values to
 * ChatItemContent, which splits into HeaderRow for the date, time and status chip and TitleRow for
 * the short number and title. A local flag, raised only by the row's delete icon, drives
 * DeleteConfirmationDialog, whose confirm action forwards the ticket to the caller.
 */
package com.ixnebex.huozhongvpn.ui.Ticket.components

import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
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
import androidx.navigation.NavController

import com.ixnebex.huozhongvpn.Network.Ticket
import com.ixnebex.huozhongvpn.ViewModels.TicketViewModel
import com.ixnebex.huozhongvpn.ui.getCurrentTimeParts
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale

import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.cancel

import org.koin.compose.koinInject

import org.jetbrains.compose.resources.painterResource


/**
 * Tapping the card opens the ticket's chat. Deletion goes through the dialog rather than calling
 * onDeleteClick directly. Any reply status outside the five known strings falls back to the
 * unknown label in dark grey.
 */
@Composable
fun ChatItem(
    ticket: Ticket,
    navController: NavController,
    viewModel: TicketViewModel,
    isDarkTheme: Boolean,
    modifier: Modifier = Modifier,
    onDeleteClick: (Ticket) -> Unit
) {
    // 获取当前语言环境 🔥
    val localeManager: LocaleManager = koinInject()
    // Collected as state, so a locale switch recomposes the row with the new status labels.
    val currentLocale by localeManager.currentLocale.collectAsState()
    // Every size in this row is multiplied by this factor. For example, at 1.5 the 20-unit bottom
    // spacer becomes 30 dp and the 14-unit header text becomes 21 sp.
    val scale = LocalScaleFactor.current
    // Use consistent interaction source for touch feedback
    val interactionSource = remember { MutableInteractionSource() }
    // Remembered per composition, so the dialog flag survives recomposition but resets when this
    // row leaves the composition.
    var showDeleteDialog by remember { mutableStateOf(false) }

    // Collect messages to get the latest message time
    val messagesMap by viewModel.messages.collectAsState()
    // Null when the view model holds no entry for this work order.
    val messages = messagesMap[ticket.workOrderId]
    
    // Get the latest message time, or use ticket submission time if no messages
    val latestMessageTime = messages?.mapNotNull { it.createdAt }?.maxOrNull()
    // A missing message list and an empty one both end as null here, so the row shows the
    // submission time. Otherwise the newest non-null createdAt wins, and messages without
    // createdAt are skipped by mapNotNull.
    val displayTime = latestMessageTime ?: ticket.submissionTime

    // 根据 ReplyStatus 获取相应的文本和颜色
    val (statusText: String, statusColor: Color) = when (ticket.replyStatus) {
        "UNREPLIED" -> Pair(Strings.unreplied(currentLocale), Color(0xFFED0225))  // 粉红色
        "REPLIED" -> Pair(Strings.replied(currentLocale), Color(0xFF35B507))  // 绿色
        "CLOSED" -> Pair(Strings.closed(currentLocale), Color(0xFF9BA8BA))  // 灰色
        "CANCELLED" -> Pair(Strings.cancelled(currentLocale), Color(0xFF9BA8BA))  // 灰色
        "ASSISTED_BY_AI" -> Pair(Strings.assistedByAI(currentLocale), Color(0xFFA302ED))  // 紫色
        else -> Pair(Strings.unknown(currentLocale), Color.DarkGray)
    }

    // Format the timestamp using the latest message time
    val (dateText, timeText) = getCurrentTimeParts(displayTime)
    
    // 判断工单是否已关闭或已取消 - 用于灰色显示
    val isTicketInactive = ticket.replyStatus == "CLOSED" || ticket.replyStatus == "CANCELLED"

    // Adjust background color for closed or cancelled tickets - 已关闭和已取消的工单使用相同的灰色
    val cardColor = if (isTicketInactive) {
        // 已关闭或已取消的工单统一使用灰色背景 🔥
        if (isDarkTheme) Color(0xFF4A4A4A) else Color(0xFFF0F0F0)
    } else {
        // General card color for normal tickets
        if (isDarkTheme) Color.White.copy(alpha = 0.2f) else Color.White
    }
    // 为已关闭或已取消的工单使用较浅的阴影
    val borderElevation = if (isTicketInactive) 2.dp else 4.dp
    // Shared by the shadow and the clip below. The shadow is drawn with the rounded shape first,
    // and the clip after it keeps the background and the press ripple inside the same corners.
    val cornerRadius = 5.dp

    // 没有按钮 - 使用简单容器设置样式 ♻️
    val chatItemModifier = Modifier
        .fillMaxWidth()
        .shadow(
            elevation = borderElevation,
            shape = RoundedCornerShape(cornerRadius),
            ambientColor = Color.Black.copy(alpha = if (isTicketInactive) 0.05f else 0.1f),
            spotColor = Color.Black.copy(alpha = if (isTicketInactive) 0.1f else 0.2f)
        )
        .clip(RoundedCornerShape(cornerRadius))
        .background(color = cardColor)
        .combinedClickable(
            interactionSource = interactionSource,
            indication = LocalIndication.current,
            onClick = { 
                // 直接导航到聊天详情页面，无论工单状态如何（包括CLOSED和CANCELLED）
                navController.navigate("chatBox/${ticket.workOrderId}") {
                    // Removes the list destination, itself included, from the back stack before
                    // pushing the chat, so the list entry is not kept under the chat screen. The
                    // route carries the full workOrderId, not the three-character label shown in
                    // the title.
                    popUpTo("chatBoxList") { inclusive = true }
                }
            }
        )

    // The caller's modifier applies to this outer column only; the card itself always uses
    // chatItemModifier.
    Column(
        modifier = modifier
    ) {
        // ChatItem 主容器
        Card(
            modifier = chatItemModifier,
            colors = CardDefaults.cardColors(containerColor = Color.Transparent),
        ) {
            // Arguments are positional, so their order must match ChatItemContent's parameter
            // list. The last lambda only raises the dialog flag.
            ChatItemContent(
                ticket,
                dateText,
                timeText,
                statusText,
                statusColor,
                isDarkTheme,
                scale,
                isTicketInactive,
                { showDeleteDialog = true }
            )
        }

        // The gap below each card is part of the item itself, so stacked rows are separated
        // without list-level spacing.
        Spacer(modifier = Modifier.height((20 * scale).dp)) // 📱
    }

    // 调用提取出来的 Delete 确认弹窗
    DeleteConfirmationDialog(
        showDeleteDialog,
        ticket,
        { onDeleteClick(ticket) }, // 传递 onDeleteClick 回调
        { showDeleteDialog = false },
        isDarkTheme,
        dateText,
        timeText
    )
}

/**
 * Lays out the text column beside an optional delete icon. The column takes weight 1f, so it fills
 * whatever width the spacer and icon leave.
 */
@Composable
private fun ChatItemContent(
    ticket: Ticket,
    dateText: String,
    timeText: String,
    statusText: String,
    statusColor: Color,
    isDarkTheme: Boolean,
    scale: Float,
    isTicketInactive: Boolean,
    onDeleteIconClick: () -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = (15 * scale).dp)
    ) {
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // 左侧信息区域
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // 时间和状态行
                HeaderRow(dateText, timeText, statusText, statusColor, scale, isTicketInactive)

                Spacer(modifier = Modifier.height((15 * scale).dp)) // 📱

                // 标题行
                TitleRow(ticket, isDarkTheme, scale, isTicketInactive)
            }
            // This 8-unit gap is laid out even when the icon is hidden, so inactive rows still end
            // with a small empty margin on the right.
            Spacer(modifier = Modifier.width((8 * scale).dp))

            // 删除按钮：使用删除图标
            if (!isTicketInactive) {
                // 定义删除图标所需的 interactionSource
                val deleteInteractionSource = remember { MutableInteractionSource() }
                // Shown only for active tickets, so a closed or cancelled ticket can never raise
                // the confirmation dialog. Its own interaction source keeps its press feedback
                // separate from the whole card's ripple.
                Icon(
                    painter = painterResource(Res.drawable.cancel),
                    contentDescription = "Cancel Ticket",
                    modifier = Modifier
                        .size((18 * scale).dp)
                        // ✅ 使用 align 在 Row 中垂直居中
                        .align(Alignment.CenterVertically)
                        .combinedClickable(
                            interactionSource = deleteInteractionSource,
                            indication = LocalIndication.current,
                            onClick = onDeleteIconClick
                        ),
                    tint = Color(0xFFC3C3C3) // 灰色
                )
            }
        }
    }
}

/**
 * Shows the date, time and status chip on one line. Inactive rows dim the grey date and time text
 * and the status text to 60% alpha, and halve the chip's background alpha from 0.1 to 0.05.
 */
@Composable
private fun HeaderRow(
    dateText: String,
    timeText: String,
    statusText: String,
    statusColor: Color,
    scale: Float,
    isTicketInactive: Boolean
) {
    // Injected again here instead of being passed down, so this row picks its locale-specific font
    // on its own.
    val localeManager: LocaleManager = koinInject()
    val currentLocale by localeManager.currentLocale.collectAsState()

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 日期
        Text(
            text = dateText,
            style = TextStyle(
                color = if (isTicketInactive) Color(0xFF9BA8BA).copy(alpha = 0.6f) else Color(0xFF9BA8BA),
                fontSize = (14 * scale).sp, // 📱
                fontWeight = FontWeight.Normal,
                fontFamily = getFontForLocale(currentLocale) // 添加字体支持 ✨
            ),
        )
        // Date, time and chip are separated by fixed scaled gaps rather than spread arrangement,
        // so the chip sits right after the time and not at the row's end.
        Spacer(modifier = Modifier.width((20 * scale).dp)) // 📱

        // 时间
        Text(
            text = timeText,
            style = TextStyle(
                color = if (isTicketInactive) Color(0xFF9BA8BA).copy(alpha = 0.6f) else Color(0xFF9BA8BA),
                fontSize = (14 * scale).sp, // 📱
                fontWeight = FontWeight.Normal,
                fontFamily = getFontForLocale(currentLocale) // 添加字体支持 ✨
            ),
        )

        Spacer(modifier = Modifier.width((20 * scale).dp)) // 📱

        // Status：根据状态动态显示背景和文字颜色
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(5.dp))
                .background(statusColor.copy(alpha = if (isTicketInactive) 0.05f else 0.1f))
                .align(Alignment.CenterVertically)
                .padding(horizontal = (6 * scale).dp), // 📱
            contentAlignment = Alignment.TopStart
        ) {
            // maxLines = 1 keeps a long localized status label from wrapping the chip onto a
            // second line.
            Text(
                text = statusText,
                maxLines = 1,
                style = TextStyle(
                    color = if (isTicketInactive) statusColor.copy(alpha = 0.6f) else statusColor,
                    fontSize = (14 * scale).sp, // 📱
                    fontWeight = FontWeight.Bold,
                    fontFamily = getFontForLocale(currentLocale), // 添加字体支持 ✨
                    textAlign = TextAlign.Center
                ),
            )
        }
    }
}

/**
 * Prints a short ticket number followed by the title on one line. The title is cut with an
 * ellipsis, so a long title cannot make the row taller.
 */
@Composable
private fun TitleRow(
    ticket: Ticket,
    isDarkTheme: Boolean,
    scale: Float,
    isTicketInactive: Boolean
) {
    val localeManager: LocaleManager = koinInject()
    val currentLocale by localeManager.currentLocale.collectAsState()

    // The base color follows the theme so the title stays readable on the dark card, which is
    // translucent white.
    val baseColor = if (isDarkTheme) Color.White else Color.Black
    // Inactive tickets use the base color at half alpha; for example, white at 0.5 in the dark
    // theme.
    val textColor = if (isTicketInactive) baseColor.copy(alpha = 0.5f) else baseColor

    // The number shown is only the last three characters of workOrderId, so "WO12345" gives
    // "#345". An ID shorter than three characters is shown whole, because takeLast returns the
    // entire string.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 工单号
        Text(
            text = "#${ticket.workOrderId.takeLast(3)}",
            style = TextStyle(
                color = textColor,
                fontSize = (18 * scale).sp, // 📱
                fontWeight = FontWeight.Normal,
                fontFamily = getFontForLocale(currentLocale) // 添加字体支持 ✨
            ),
        )

        // 标题
        Text(
            text = ticket.title,
            style = TextStyle(
                color = textColor,
                fontSize = (18 * scale).sp, // 📱
                fontWeight = FontWeight.Bold,
                fontFamily = getFontForLocale(currentLocale) // 添加字体支持 ✨
            ),
            modifier = Modifier.padding(start = (12 * scale).dp), // 📱
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}
