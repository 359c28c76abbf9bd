package com.ixnebex.huozhongvpn.ui.CreditSystem

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixnebex.huozhongvpn.Network.TierEarningHistory
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.backArrow
import huozhongvpn.composeapp.generated.resources.refTierOneIcon
import huozhongvpn.composeapp.generated.resources.refTierOneIconDark
import huozhongvpn.composeapp.generated.resources.refTierThreeIcon
import huozhongvpn.composeapp.generated.resources.refTierThreeIconDark
import huozhongvpn.composeapp.generated.resources.refTierTwoIcon
import huozhongvpn.composeapp.generated.resources.refTierTwoIconDark
import org.jetbrains.compose.resources.painterResource

/**
 * Draws a single history entry. The caller passes isLast so that only the final entry drops its
 * trailing gap.
 */
@Composable
fun TierEarningHistoryList(
    tier: Int,
    isDarkTheme: Boolean,
    currentLocale: String,
    scale: Float,
    historyContent: TierEarningHistory,
    isLast: Boolean
) {
    // Only tiers 1 and 2 have their own icons. Every other value, including 0, negatives and
    // anything above 3, falls through to the tier-three icon. Dark theme picks each tier's Dark
    // variant.
    val icon = when (tier) {
        1 -> if (isDarkTheme) {
            painterResource(Res.drawable.refTierOneIconDark)
        } else {
            painterResource(Res.drawable.refTierOneIcon)
        }
        2 -> if (isDarkTheme) {
            painterResource(Res.drawable.refTierTwoIconDark)
        } else {
            painterResource(Res.drawable.refTierTwoIcon)
        }
        else -> if (isDarkTheme) {
            painterResource(Res.drawable.refTierThreeIconDark)
        } else {
            painterResource(Res.drawable.refTierThreeIcon)
        }
    }

    // Holds the card plus the optional trailing gap. Each size inside is a base dp value
    // multiplied by scale before the sp and dp conversions, so at scale 1.5 the 16 padding becomes
    // 24.
    Column {
        // History item card
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(
                    if (isDarkTheme) Color(0xFF3F342E) else Color.White
                )
                .border(
                    0.5.dp,
                    if (isDarkTheme) Color(0xFF483D37) else Color(0xFFE6E2E2),
                    RoundedCornerShape(12.dp)
                )
                .padding(horizontal = (16.dp * scale).value.sp.dp, vertical = (16.dp * scale).value.sp.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // An unspecified tint keeps the tier drawable's own colours, while the arrow further
            // on is forced to the orange of the points text.
            Icon(
                painter = icon,
                contentDescription = "Dropdown",
                tint = Color.Unspecified,
                modifier = Modifier.size((36.dp * scale).value.sp.dp)
            )

            Spacer(modifier = Modifier.width((16.dp * scale).value.sp.dp))

            Column {
                // Text sizes scale the same way as spacing, so 18 at scale 1.5 renders as 27 sp.
                Text(
                    text = historyContent.maskedRefereeUsername,
                    style = TextStyle(
                        color = if (isDarkTheme) Color.White else Color(0xFF1A1A1A),
                        fontSize = 18.sp * scale,
                        fontWeight = FontWeight.Normal,
                        fontFamily = getFontForLocale(currentLocale)
                    )
                )
                Spacer(modifier = Modifier.height((5.dp * scale).value.sp.dp))
                Text(
                    text = formatTimestampForCreditSystem(historyContent.createdAt),
                    style = TextStyle(
                        color = if (isDarkTheme) Color.White else Color(0xFF1A1A1A),
                        fontSize = 18.sp * scale,
                        fontWeight = FontWeight.Normal,
                        fontFamily = getFontForLocale(currentLocale)
                    )
                )
            }

            // This weighted spacer takes all leftover width, which pins the points and arrow to
            // the card's right edge whatever the username length.
            Spacer(modifier = Modifier.weight(1f))

            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Points always get a leading plus sign.
                Text(
                    text = "+${historyContent.pointsEarned}",
                    style = TextStyle(
                        color = Color(0xFFFF6F00),
                        fontSize = 18.sp * scale,
                        fontWeight = FontWeight.Normal,
                        fontFamily = getFontForLocale(currentLocale)
                    )
                )
                Spacer(modifier = Modifier.width((5.dp * scale).value.sp.dp))
                Icon(
                    painter = painterResource(Res.drawable.backArrow),
                    contentDescription = "Back",
                    tint = Color(0xFFFF6F00),
                    modifier = Modifier.size((20.dp * scale).value.sp.dp)
                )
            }
        }

        // Gap between entries, omitted after the last one
        if (!isLast) {
            Spacer(modifier = Modifier.height((24.dp * scale).value.sp.dp))
        }
    }
}
