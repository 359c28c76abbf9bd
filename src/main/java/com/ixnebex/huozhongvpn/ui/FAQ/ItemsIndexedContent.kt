/*
 * Renders one entry of a scrollable FAQ list as a tappable title card with a collapsible body
 * below it. The set of open indices lives in one MutableState shared by every entry, so each card
 * reads it to pick its arrow icon and show its body, and tapping a card writes a new set back. The
 * locale state chooses between the English and Chinese title and content. Every size is multiplied
 * by the scale factor, and the open body passes its content and the view model to
 * EnhancedPositionalHtmlContentWithImages.
 */
package com.ixnebex.huozhongvpn.ui.FAQ

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixnebex.huozhongvpn.Network.AllFAQ
import com.ixnebex.huozhongvpn.ViewModels.FAQViewModel
import com.ixnebex.huozhongvpn.ui.theme.LocalRobotoFamily

/**
 * One instance serves the whole list and is invoked once per index, so items must contain every
 * index the list asks for.
 */
class ItemsIndexedContent(private val items: List<AllFAQ>, private val scale: Float, private val expandedIndices: MutableState<Set<Int>>, private val currentLocale: State<String>, private val isDarkTheme: Boolean, private val faqViewModel: FAQViewModel) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ): Unit {
        val faq = items[index]
        // The arrow points up while this index is in the shared open set and down otherwise.
        val icon = if (expandedIndices.value.contains(index)) {
            Icons.Filled.ExpandLess
        } else {
            Icons.Filled.ExpandMore
        }
        val localeTag = currentLocale.value
        // Only "en" selects English; "zh" and any other tag, such as "fr", fall back to the
        // Chinese text.
        val categoryName = when (localeTag) {
            "en" -> faq.englishTitle
            "zh" -> faq.chineseTitle
            else -> faq.chineseTitle
        }
        val content = when (localeTag) {
            "en" -> faq.englishContent
            "zh" -> faq.chineseContent
            else -> faq.chineseContent
        }
        // Spacing follows the scale factor, so a scale of 1.5 gives 36dp side padding and 18dp
        // between cards.
        Column(horizontalAlignment = Alignment.Start, verticalArrangement = Arrangement.Top, modifier = Modifier
            .padding(horizontal = 24.dp * scale)
            .padding(bottom = 12.dp * scale)
        ) {
            Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically, modifier = Modifier
                .shadow(elevation = 4.dp * scale, shape = RoundedCornerShape(12.dp * scale), ambientColor = Color.Black.copy(alpha = 0.5f), spotColor = Color.Black.copy(alpha = 0.5f))
                .clip(RoundedCornerShape(12.dp * scale))
                .background(if (isDarkTheme) Color.White.copy(alpha = 0.1f) else Color.White)
                .clickable { expandedIndices.value = if (index in expandedIndices.value) expandedIndices.value - index else expandedIndices.value + index }
            ) {
                // The weight gives the title all width left over after the icon, which keeps the
                // arrow pinned to the right edge.
                Text(text = categoryName, style = TextStyle(color = if (isDarkTheme) Color.White else Color.Black, fontSize = (16f * scale).sp, fontWeight = FontWeight.Medium, fontFamily = LocalRobotoFamily.current), modifier = Modifier
                    .fillMaxWidth()
                    .padding(20.dp * scale)
                    .weight(1f)
                )
                Icon(painter = rememberVectorPainter(icon), contentDescription = "Expand Region", tint = if (isDarkTheme) Color.White else Color.Gray, modifier = Modifier
                    .padding(end = 10.dp * scale)
                    .size(24.dp * scale))
            }
            // The body is visible only while this index is in the open set, and it animates in and
            // out when the set changes.
            AnimatedVisibility(expandedIndices.value.contains(index)) {
                Column(horizontalAlignment = Alignment.Start, verticalArrangement = Arrangement.Top, modifier = Modifier
                    .shadow(elevation = 4.dp * scale, shape = RoundedCornerShape(12.dp * scale), ambientColor = Color.Black.copy(alpha = 0.4f), spotColor = Color.Black.copy(alpha = 0.4f))
                    .clip(RoundedCornerShape(12.dp * scale))
                    .background(if (isDarkTheme) Color.White.copy(alpha = 0.1f) else Color.White)
                ) {
                    // In dark theme the divider keeps its light grey but drops to 10% opacity,
                    // matching the translucent card background.
                    HorizontalDivider(color = if (isDarkTheme) Color(0xFFEBEBEB).copy(alpha = 0.1f) else Color(0xFFEBEBEB), modifier = Modifier
                        .padding(horizontal = 20.dp * scale)
                    )
                    Box(contentAlignment = Alignment.TopStart, modifier = Modifier
                        .padding(16.dp * scale)
                    ) {
                        // Receives the text already chosen for the current locale.
                        EnhancedPositionalHtmlContentWithImages(content, faqViewModel)
                    }
                }
            }
        }
    }
}
