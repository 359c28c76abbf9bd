/*
 * Draws the referral FAQ block inside a lazy list item: a tappable header row above an animated
 * answer area, followed by a fixed spacer. One remembered open/closed flag drives the arrow icon,
 * the header's bottom corner radius and the visibility of ReferralFaqContent. Every size is a dp
 * or sp value multiplied by scale. The side margin widens on tablets, in landscape and on desktop.
 */
package com.ixnebex.huozhongvpn.ui.Share

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixnebex.huozhongvpn.Platform
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.collapsed
import huozhongvpn.composeapp.generated.resources.expanded
import org.jetbrains.compose.resources.painterResource

// Collapsible FAQ section: tapping the header toggles the answers below it.
internal class ReferralFaqItem(
    private val isTablet: Boolean,
    private val landScape: Boolean,
    private val scale: Float,
    private val isDarkTheme: Boolean,
    private val currentLocale: State<String>
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // The flag is held with remember only, so it starts collapsed. It resets to collapsed
        // whenever this item leaves composition, for example after the lazy list disposes it on
        // scrolling away.
        var isExpanded by remember { mutableStateOf(false) };
        val icon = if (isExpanded) Res.drawable.expanded else Res.drawable.collapsed;

        // Side margin in dp before scaling. With isTablet true and scale 1.5 it is 60 × 1.5 =
        // 90dp; with all three flags false and scale 1 it is 20dp.
        val xPadding = if (isTablet || landScape || Platform.isDesktop) 60 else 20;
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = xPadding.dp * scale)
        ) {
            val corner = 12;
            val cornerPx = corner.dp * scale;
            // Clicking anywhere on the row flips isExpanded. When the block is open, the bottom
            // corners go square so the header meets the answers flush. When it is closed, all four
            // corners use the scaled 12dp radius.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(
                        RoundedCornerShape(
                            cornerPx,
                            cornerPx,
                            if (isExpanded) 0.dp else corner.dp * scale,
                            if (isExpanded) 0.dp else corner.dp * scale
                        )
                    )
                    .background(if (isDarkTheme) Color(4282332206L) else Color(4294638330L))
                    .clickable { isExpanded = !isExpanded },
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Both the title text and its font follow currentLocale.value, so a locale change
                // recomposes the header in the new language and typeface.
                Text(
                    Strings.referralFAQTitle(currentLocale.value),
                    modifier = Modifier.padding(corner.dp * scale),
                    style = TextStyle(
                        color = if (isDarkTheme) Color.White else Color.Black,
                        fontSize = 18.sp * scale,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = getFontForLocale(currentLocale.value)
                    )
                );
                Icon(
                    painterResource(icon),
                    "Expand",
                    modifier = Modifier
                        .padding(end = 10.dp * scale)
                        .size(18.dp * scale),
                    tint = if (isDarkTheme) Color.White else Color.Black
                );
            }

            // The answers enter and leave with the default transitions, and the surrounding Column
            // grows or shrinks to match.
            AnimatedVisibility(visible = isExpanded) {
                ReferralFaqContent(scale, isDarkTheme, currentLocale)(this);
            }
        }

        // The spacer sits after the Column, so it is not inset by the side margin. It always adds
        // scaled space below the block, whether open or closed.
        Spacer(Modifier.height(24.dp * scale));
    }
}
