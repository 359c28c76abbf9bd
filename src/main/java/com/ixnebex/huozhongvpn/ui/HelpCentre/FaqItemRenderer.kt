/*
 * Renders one FAQ row in a lazy list. The entry at the given index supplies a title and an answer
 * for the current locale. The shared expandedIndexState decides whether this row shows its answer,
 * and because it holds a single index, at most one row is expanded at a time. Tapping the card
 * runs ExpandItemAction with this index, the coroutine scope, that shared state and the list
 * state. The answer is a FaqContentPanel wrapped in AnimatedVisibility, so it animates as the
 * shared index changes. Sizes are multiplied by scale, and colours come from SupportCentreColors
 * keyed on isDarkTheme.
 */
package com.ixnebex.huozhongvpn.ui.HelpCentre

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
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
import com.ixnebex.huozhongvpn.ui.SupportCentre.SupportCentreColors
import com.ixnebex.huozhongvpn.ui.SupportCentre.getContent
import com.ixnebex.huozhongvpn.ui.SupportCentre.getTitle
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale

import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.history_icon
import huozhongvpn.composeapp.generated.resources.private_browsing_icon
import kotlinx.coroutines.CoroutineScope

import org.jetbrains.compose.resources.painterResource


/**
 * One entry of the FAQ list: a tappable card with the question and an arrow icon,
 * followed by the answer while this entry is the expanded one.
 */
class FaqItemRenderer(
    private val items: List<AllFAQ>,
    private val scale: Float,
    private val expandedIndexState: MutableState<Int?>,
    private val currentLocaleState: State<String>,
    private val isDarkTheme: Boolean,
    private val scope: CoroutineScope,
    private val listState: LazyListState,
    private val faqViewModel: FAQViewModel
) {
    /**
     * Reads expandedIndexState.value and currentLocaleState.value during composition, so a change
     * to either one recomposes this row.
     */
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope, index: Int
    ) {
        val item = items[index]
        // A row is expanded only when the shared index equals its own index, so a null value
        // collapses every row.
        val expanded = expandedIndexState.value == index
        val iconRes = if (expanded) Res.drawable.history_icon else Res.drawable.private_browsing_icon
        // Title and answer come from getTitle and getContent with the current locale string, so
        // the same item shows different text after the locale state changes.
        val title = item.getTitle(currentLocaleState.value)
        val answer = item.getContent(currentLocaleState.value)
        // Spacing between rows scales, so at scale 1.5 the 8.dp bottom padding becomes 12.dp.
        Column(
            modifier = Modifier.padding(bottom = 8.dp * scale),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Clip comes before background and clickable and uses the same 14.dp shape as the
            // border, so the fill and the tap ripple stay inside the rounded corners.
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .clip(shape = RoundedCornerShape(14.dp))
                    .background(SupportCentreColors.cardBackground(isDarkTheme))
                    .border(
                        width = 0.5.dp,
                        color = SupportCentreColors.cardBorder(isDarkTheme),
                        shape = RoundedCornerShape(14.dp)
                    )
                    .clickable(
                        onClick = remember(index, scope, listState) {
                            ExpandItemAction(index, scope, expandedIndexState, listState)
                        }
                    ),
                horizontalArrangement = Arrangement.Start
            ) {
                // weight(1f) gives the title the width left after the icon is measured, so long
                // questions wrap rather than push the icon off the row. The font size scales too:
                // at scale 1.5, 18.sp becomes 27.sp.
                Text(
                    text = title,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp * scale)
                        .weight(1f),
                    style = TextStyle(
                        color = SupportCentreColors.textPrimary(isDarkTheme),
                        fontSize = 18.sp * scale,
                        fontWeight = FontWeight.Normal,
                        fontFamily = getFontForLocale(currentLocaleState.value)
                    )
                )
                // The tint is a fixed colour that does not follow isDarkTheme, and the content
                // description is a fixed string whatever the locale.
                Icon(
                    painter = painterResource(iconRes),
                    contentDescription = "Expand Region",
                    modifier = Modifier
                        .padding(end = 10.dp * scale)
                        .size(24.dp * scale),
                    tint = Color(4288190616L)
                )
            }
            // The panel stays composed while its exit animation runs, and is removed once the row
            // is no longer expanded.
            AnimatedVisibility(visible = expanded) {
                // A new FaqContentPanel is built on each recomposition of this block, and Content
                // is called with it as the receiver, using the same theme, scale and locale state
                // as the card.
                with(FaqContentPanel(isDarkTheme, scale, answer, faqViewModel, currentLocaleState)) { Content() }
            }
        }
    }
}
