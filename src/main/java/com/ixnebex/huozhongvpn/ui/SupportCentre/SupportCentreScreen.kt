package com.ixnebex.huozhongvpn.ui.SupportCentre

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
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

import com.ixnebex.huozhongvpn.Network.AllFAQ
import com.ixnebex.huozhongvpn.ViewModels.FAQViewModel
import com.ixnebex.huozhongvpn.ui.HtmlContentWithImages
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import huozhongvpn.composeapp.generated.resources.DrawableRegistry
import org.jetbrains.compose.resources.painterResource as loadPainter

/**
 * Paddings, text size and icon size are multiplied by scale (at 1.5 the 24dp icon becomes 36dp),
 * but corner radius and border width stay fixed.
 */
@Composable
private fun FAQItemRow(
    faq: AllFAQ,
    expanded: Boolean,
    onClick: () -> Unit,
    dark: Boolean,
    language: String,
    scale: Float,
    faqViewModel: FAQViewModel
) {
    val icon = if (expanded) DrawableRegistry.getHistoryIcon() else DrawableRegistry.getPrivateBrowsingIcon()
    val title = faq.getTitle(language)
    // Content is resolved even while collapsed, so it is ready when the card animates in.
    val content = faq.getContent(language)
    Column(
        modifier = Modifier
            .padding(bottom = (8 * scale).dp)
    ) {
        // Clip comes before background and clickable, so the fill and the press ripple both follow
        // the rounded corners. The border uses the same 14dp shape to line up with them.
        Row(
            modifier = Modifier
                .clip(RoundedCornerShape(14.dp))
                .background(SupportCentreColors.cardBackground(dark))
                .border(width = 0.5.dp, color = SupportCentreColors.cardBorder(dark), shape = RoundedCornerShape(14.dp))
                .clickable { onClick() },
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weight 1 gives the title all width the icon leaves, keeping the icon pinned to the
            // end even for long titles.
            Text(
                text = title,
                modifier = Modifier
                    .weight(1f)
                    .padding(start = (16 * scale).dp),
                style = TextStyle(
                    color = SupportCentreColors.textPrimary(dark),
                    fontSize = 18.sp * scale,
                    fontWeight = FontWeight.Normal,
                    fontFamily = language.getFontForLocale()
                )
            )
            Icon(
                painter = loadPainter(icon),
                contentDescription = null,
                tint = Color(0xFF989898),
                modifier = Modifier
                    .padding(end = (10 * scale).dp)
                    .size((24 * scale).dp)
            )
        }
        // Answer card shown below the question while the item is expanded
        AnimatedVisibility(visible = expanded) {
            Column(
                modifier = Modifier
                    .clip(RoundedCornerShape(14.dp))
                    .background(SupportCentreColors.cardBackground(dark))
                    .border(width = 0.5.dp, color = SupportCentreColors.cardBorder(dark), shape = RoundedCornerShape(14.dp))
            ) {
                // In dark mode the divider drops to 10% alpha so it does not stand out against the
                // dark card.
                HorizontalDivider(modifier = Modifier.padding(horizontal = (20 * scale).dp), color = if (dark) Color(0xFFEBEBEB).copy(alpha = 0.1f) else Color(0xFFEBEBEB))
                Box(modifier = Modifier.padding((16 * scale).dp)) {
                    HtmlContentWithImages(content, faqViewModel, dark, language)
                }
            }
        }
    }
}
