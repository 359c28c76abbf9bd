/*
 * Draws a chat row with an avatar beside a rounded bubble that holds a warning icon and the
 * message from Strings.requestHumanAgentDesc. The highlighted flag switches the avatar drawable,
 * the bubble fill and the border between a dark and a light palette. The message text is the same
 * grey in both palettes. Spacing, the avatar, the icon and the font size follow scale, but the
 * bubble's 14.dp corners and 0.5.dp border stay fixed.
 */
package com.ixnebex.huozhongvpn.ui.Ticket

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale

import org.jetbrains.compose.resources.painterResource

import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.avatar_primary
import huozhongvpn.composeapp.generated.resources.avatar_secondary
import huozhongvpn.composeapp.generated.resources.highlighted

// All sizes are multiplied by scale
@Composable
fun ChatPanelAIHumanAgentBubbleWarning(
    highlighted: Boolean,
    scale: Float,
    currentLocale: String
) {

    // The Column has no modifier and only one child, so it just places the row at top-start.
    Column(
        modifier =  Modifier ,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Bottom alignment keeps the avatar level with the bubble's lower edge when the message
        // wraps onto several lines. The end padding holds back space on the right, for example
        // 75.dp at scale 1.5, so the bubble cannot grow into it.
        Row(
            modifier =  Modifier
                .wrapContentWidth()
                .padding(start = 0.dp, top = 0.dp, end = (50 * scale).dp ,bottom = 0.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Bottom
        ) {
            // Left avatar
            Image(
                painter = painterResource(
                    if (highlighted) Res.drawable.avatar_primary else Res.drawable.avatar_secondary
                ),
                contentDescription = "Avatar",
                modifier = Modifier.size((40 * scale).dp)
                    .clip(CircleShape),
                contentScale = ContentScale.Crop
            )

            // Gap between the avatar and the bubble, for example 18.dp at scale 1.5.
            Spacer(modifier = Modifier.width((12 * scale).dp))

            // Bubble
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(14.dp))
                    .background(
                        if (highlighted) Color(0xFF3F342F) else Color.White,
                        RoundedCornerShape(14.dp)
                    )
                    .border(
                        0.5.dp,
                        Color(if (highlighted) 0xFF483D37 else 0xFFE6E6E6),
                        RoundedCornerShape(14.dp)
                    )
                    .padding((16 * scale).dp),
                contentAlignment = Alignment.TopStart
            ) {
                // Icon and text are centered against each other, so a one-line message lines up
                // with the middle of the icon.
                Row(
                    modifier =  Modifier,
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Color.Unspecified keeps the drawable's own colors instead of tinting it. The
                    // null description marks the icon as decorative for accessibility services.
                    Icon(painter = painterResource(Res.drawable.highlighted), modifier = Modifier.size((22 * scale).dp), contentDescription = null, tint = Color.Unspecified)
                    Spacer(modifier = Modifier.width((12 * scale).dp))
                    // Font size scales in sp, so scale 1.2 gives 16.8.sp. Both the string and the
                    // font family are looked up with currentLocale.
                    Text(
                        text = Strings.requestHumanAgentDesc(currentLocale)   ,
                        color = Color(0xFF989898),
                        fontSize = 14.sp * scale,
                        fontWeight = FontWeight.Normal,
                        fontFamily = getFontForLocale(currentLocale)
                    )
                }
            }
        }
    }
}
