/*
 * Renders two chat items for the AI section of a ticket chat: a bubble that asks whether to switch
 * to a human agent, and a notice shown while waiting for that agent. Both take isDark to choose
 * light or dark colors, scaleFactor to multiply most dp and sp sizes, and currentLocale to pick
 * text from Strings and a font from getFontForLocale. The request bubble holds no state. It draws
 * buttons or a status from the functionStatus string and reports taps through onRequestAgent and
 * onCancel, so the caller must change functionStatus for the bubble to move on. The waiting notice
 * takes no callbacks and only displays content.
 */
package com.ixnebex.huozhongvpn.ui.Ticket

import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import org.jetbrains.compose.resources.painterResource
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.ic_empty_custom_tip
import huozhongvpn.composeapp.generated.resources.ic_feedback_rating
import huozhongvpn.composeapp.generated.resources.ic_human_agent_message
import huozhongvpn.composeapp.generated.resources.ic_human_agent_waiting

/**
 * AI 分区 - 真人接待气泡
 */
@Composable
fun ChatPanelAIHumanAgentBubble(
    isDark: Boolean,
    scaleFactor: Float,
    currentLocale: String,
    functionStatus: String,
    onRequestAgent: () -> Unit,
    onCancel: () -> Unit
) {
    // Stacks the sender label above the bubble, both starting at the same left edge. The label's
    // start padding and the Spacer below share the same 52dp * scaleFactor, so at scaleFactor 1.5
    // both come to 78dp and stay aligned.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // 发送者标签
        Text(
            text = Strings.huoZhongCS(currentLocale),
            modifier = Modifier
                .padding(start = 52.dp * scaleFactor, top = 4.dp * scaleFactor, bottom = 8.dp * scaleFactor),
            style = TextStyle(
                color = if (isDark) Color.White else Color(0xFF1A1A1A),
                fontSize = 14.sp * scaleFactor,
                fontWeight = FontWeight.Normal,
                fontFamily = getFontForLocale(currentLocale)
            )
        )

        // 气泡
        Row(
            modifier = Modifier
                .wrapContentWidth()
                .padding(end = 50.dp * scaleFactor),
            verticalAlignment = Alignment.Bottom
        ) {
            // Reserves the same width as the label's start padding, so the bubble sits under the
            // label text instead of at the screen edge.
            Spacer(
                modifier = Modifier
                    .width(52.dp * scaleFactor)
            )
            // The modifier order matters. The shadow is drawn with clip = false and then clip is
            // applied separately, so the shadow can spread outside the rounded shape while the
            // content and background stay inside it. Corner radius, border width and elevation are
            // not multiplied by scaleFactor, so they keep a fixed size at every scale. Only the
            // inner padding grows.
            Box(
                modifier = Modifier
                    .shadow(
                        elevation = 2.dp,
                        shape = RoundedCornerShape(14.dp),
                        clip = false,
                        ambientColor = Color.Black.copy(alpha = 0.4f),
                        spotColor = Color.Black.copy(alpha = 0.5f)
                    )
                    .clip(RoundedCornerShape(14.dp))
                    .border(
                        width = 0.5.dp,
                        color = if (isDark) Color(0xFF483D37) else Color(0xFFE6E6E6),
                        shape = RoundedCornerShape(14.dp)
                    )
                    .background(
                        if (isDark) Color(0xFF3F342F) else Color.White,
                        RoundedCornerShape(14.dp)
                    )
                    .padding(16.dp * scaleFactor)
            ) {
                // Centers the icon and title, and the action area below them uses fillMaxWidth so
                // its buttons span the bubble's inner width.
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // 头像 + 标题
                    Icon(
                        painter = painterResource(resource = Res.drawable.ic_empty_custom_tip),
                        contentDescription = "Human Agent",
                        modifier = Modifier.size(40.dp * scaleFactor),
                        tint = Color(0xFFFF8C00)
                    )
                    // The spacing is scaled together with the text and icon so the gaps keep their
                    // proportion, for example 18dp at scaleFactor 1.5.
                    Spacer(modifier = Modifier.height(12.dp * scaleFactor))
                    // Uses the same color rule as the sender label: white on dark, near-black on
                    // light.
                    Text(
                        text = Strings.requestHumanAgentTitle(currentLocale),
                        fontSize = 16.sp * scaleFactor,
                        fontWeight = FontWeight.Medium,
                        color = if (isDark) Color.White else Color(0xFF1A1A1A),
                        fontFamily = getFontForLocale(currentLocale)
                    )
                    // The when below is a statement with no else branch. Any functionStatus other
                    // than "NONE", "CALLED" or "CANCELLED" leaves the bubble with only the icon
                    // and title.
                    Spacer(modifier = Modifier.height(12.dp * scaleFactor))

                    // The status strings must match exactly, including case. The callbacks are
                    // reachable only in "NONE". The other two states render gray boxes without
                    // clickable, so after the user picks an option, taps do nothing once the
                    // caller switches the status.
                    when (functionStatus) {
                        "NONE" -> {
                            // 是按钮
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clip(RoundedCornerShape(8.dp))
                                    .background(Color(0xFFFF8C00))
                                    .clickable { onRequestAgent() }
                                    .padding(vertical = 12.dp * scaleFactor),
                                contentAlignment = Alignment.Center
                            ) {
                                // Inside the confirm box, clickable is placed before padding, so
                                // the whole padded area accepts taps. The clip placed before them
                                // keeps the background and press feedback inside the 8dp rounded
                                // corners.
                                Text(
                                    text = Strings.yesCS(currentLocale),
                                    fontSize = 16.sp * scaleFactor,
                                    fontWeight = FontWeight.Medium,
                                    color = Color.White,
                                    fontFamily = getFontForLocale(currentLocale)
                                )
                            }
                            // Separates the confirm and cancel buttons. The cancel button uses a
                            // muted, theme-dependent background so the orange confirm button
                            // stands out.
                            Spacer(modifier = Modifier.height(8.dp * scaleFactor))
                            // 取消按钮
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clip(RoundedCornerShape(8.dp))
                                    .background(
                                        if (isDark) Color(0xFF5C4B42) else Color(0xFFEBEBEB)
                                    )
                                    .clickable { onCancel() }
                                    .padding(vertical = 12.dp * scaleFactor),
                                contentAlignment = Alignment.Center
                            ) {
                                // The cancel label uses gray text in both themes, lighter on dark,
                                // to match its muted background.
                                Text(
                                    text = Strings.cancel(currentLocale),
                                    fontSize = 16.sp * scaleFactor,
                                    fontWeight = FontWeight.Medium,
                                    color = if (isDark) Color(0xFFBEB5B2) else Color(0xFF939393),
                                    fontFamily = getFontForLocale(currentLocale)
                                )
                            }
                        }
                        "CALLED" -> {
                            // 已切换到人工
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clip(RoundedCornerShape(8.dp))
                                    .background(Color(0xFFA5A5A5))
                                    .padding(vertical = 12.dp * scaleFactor),
                                contentAlignment = Alignment.Center
                            ) {
                                // The "CALLED" and "CANCELLED" boxes share the same gray
                                // background and differ only in text. Their text is dark on the
                                // dark theme and white on the light theme.
                                Text(
                                    text = Strings.switched(currentLocale),
                                    fontSize = 16.sp * scaleFactor,
                                    fontWeight = FontWeight.Medium,
                                    color = if (isDark) Color(0xFF24201B) else Color.White,
                                    fontFamily = getFontForLocale(currentLocale)
                                )
                            }
                        }
                        "CANCELLED" -> {
                            // 已取消
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clip(RoundedCornerShape(8.dp))
                                    .background(Color(0xFFA5A5A5))
                                    .padding(vertical = 12.dp * scaleFactor),
                                contentAlignment = Alignment.Center
                            ) {
                                // Shown after the request was declined. Like "CALLED", it has no
                                // click handler.
                                Text(
                                    text = Strings.cancelled(currentLocale),
                                    fontSize = 16.sp * scaleFactor,
                                    fontWeight = FontWeight.Medium,
                                    color = if (isDark) Color(0xFF24201B) else Color.White,
                                    fontFamily = getFontForLocale(currentLocale)
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * AI 分区 - 真人接待等待状态
 */
@Composable
fun ChatPanelAIHumanAgentWaiting(
    isDark: Boolean,
    scaleFactor: Float,
    currentLocale: String
) {
    // One value drives both the avatar size and the two half-height offsets below. At scaleFactor
    // 1 the avatar is 60dp, the bubble starts 30dp lower, and its text starts a further 30dp
    // inside it.
    val avatarSize = 60.dp * scaleFactor
    // fillMaxWidth lets the horizontal centering place the avatar group and the message box across
    // the full row width.
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // 头像压在气泡上沿，气泡向下偏移半个头像高度
        Box(
            contentAlignment = Alignment.TopCenter
        ) {
            // 客服消息气泡
            Box(
                modifier = Modifier
                    .padding(top = avatarSize / 2)
                    .shadow(
                        elevation = 2.dp,
                        shape = RoundedCornerShape(14.dp),
                        clip = false,
                        ambientColor = Color.Black.copy(alpha = 0.4f),
                        spotColor = Color.Black.copy(alpha = 0.5f)
                    )
                    .clip(RoundedCornerShape(14.dp))
                    .border(
                        width = 1.dp,
                        brush = Brush.linearGradient(
                            colors = listOf(Color(0xFFFF8C00), Color(0xFFFF6F00))
                        ),
                        shape = RoundedCornerShape(14.dp)
                    )
                    .background(
                        if (isDark) Color(0xFF3F342F) else Color.White,
                        RoundedCornerShape(14.dp)
                    )
                    .padding(top = avatarSize / 2, bottom = 16.dp * scaleFactor)
                    .padding(horizontal = 20.dp * scaleFactor)
            ) {
                // The name and joined line are centered under the avatar with a scaled 4dp gap
                // between them.
                Column(
                    verticalArrangement = Arrangement.spacedBy(4.dp * scaleFactor),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Bold 18sp makes the agent name the largest text in the waiting notice.
                    Text(
                        text = Strings.humanAgentLili(currentLocale),
                        style = TextStyle(
                            color = if (isDark) Color.White else Color(0xFF1A1A1A),
                            fontSize = 18.sp * scaleFactor,
                            fontWeight = FontWeight.Bold,
                            fontFamily = getFontForLocale(currentLocale)
                        )
                    )
                    // The gray text color is fixed and does not change with isDark.
                    Text(
                        text = Strings.humanAgentJoined(currentLocale),
                        style = TextStyle(
                            color = Color(0xFF989898),
                            fontSize = 14.sp * scaleFactor,
                            fontWeight = FontWeight.Normal,
                            fontFamily = getFontForLocale(currentLocale)
                        )
                    )
                }
            }
            // Declared after the bubble, so the Box draws it on top. Its top-centered alignment
            // lets it overlap the bubble's upper edge by half its height. Color.Unspecified keeps
            // the drawable's own colors instead of tinting it.
            Icon(
                painter = painterResource(resource = Res.drawable.ic_human_agent_waiting),
                contentDescription = null,
                modifier = Modifier
                    .size(avatarSize),
                tint = Color.Unspecified
            )
        }
        
        // Separates the avatar bubble from the message box that follows.
        Spacer(modifier = Modifier.height(12.dp * scaleFactor))
        
        // 第一段消息
        Box(
            modifier = Modifier
                .padding(horizontal = 10.dp * scaleFactor)
                .fillMaxWidth()
                .clip(RoundedCornerShape(14.dp))
                .border(
                    width = 0.5.dp,
                    color = if (isDark) Color(0xFF483D37) else Color(0xFFE6E6E6),
                    shape = RoundedCornerShape(14.dp)
                )
                .background(
                    if (isDark) Color(0xFF3F342F) else Color.White,
                    RoundedCornerShape(14.dp)
                )
                .padding(16.dp * scaleFactor)
        ) {
            // Holds two icon-and-text rows split by a divider. This box has a border and
            // background but no shadow, unlike the bubble above.
            Column {
                // Each row places a 22dp icon and a 10dp gap, both scaled, before its text. The
                // divider below relies on these widths.
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(10.dp * scaleFactor)
                ) {
                    // Uses the drawable's own colors, like the avatar.
                    Icon(
                        painter = painterResource(resource = Res.drawable.ic_feedback_rating),
                        contentDescription = null,
                        modifier = Modifier.size(22.dp * scaleFactor),
                        tint = Color.Unspecified
                    )
                    // Both message texts use the same gray 14sp style.
                    Text(
                        text = Strings.humanAgentWaitingMessage1(currentLocale),
                        style = TextStyle(
                            color = Color(0xFF989898),
                            fontSize = 14.sp * scaleFactor,
                            fontWeight = FontWeight.Normal,
                            fontFamily = getFontForLocale(currentLocale)
                        )
                    )
                }
                // The start inset of 32dp is the 22dp icon plus the 10dp row gap, so the divider
                // begins where the text begins. The vertical padding is applied first and spaces
                // the two rows 12dp from the line.
                HorizontalDivider(
                    modifier = Modifier
                        .padding(vertical = 12.dp * scaleFactor)
                        .padding(start = 32.dp * scaleFactor),
                    thickness = 0.5.dp,
                    color = if (isDark) Color(0xFF55463F) else Color(0xFFE6E2E2)
                )
                // 第二段消息
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(10.dp * scaleFactor)
                ) {
                    // The second row repeats the first row's layout so its icon and text line up
                    // with those above.
                    Icon(
                        painter = painterResource(resource = Res.drawable.ic_human_agent_message),
                        contentDescription = null,
                        modifier = Modifier.size(22.dp * scaleFactor),
                        tint = Color.Unspecified
                    )
                    // Uses the same style as the first message, so the two lines read as one
                    // block.
                    Text(
                        text = Strings.humanAgentWaitingMessage2(currentLocale),
                        style = TextStyle(
                            color = Color(0xFF989898),
                            fontSize = 14.sp * scaleFactor,
                            fontWeight = FontWeight.Normal,
                            fontFamily = getFontForLocale(currentLocale)
                        )
                    )
                }
            }
        }
        
        // Adds trailing space after the notice so the next chat item does not touch the message
        // box.
        Spacer(modifier = Modifier.height(14.dp * scaleFactor))
    }
}
