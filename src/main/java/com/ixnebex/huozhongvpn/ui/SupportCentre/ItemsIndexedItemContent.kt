/*
 * Draws one selectable category tab in a lazy list, packaged as an object that the list calls with
 * its item scope, the item index, the composer and change flags. The label list and the
 * selected-index state come from the caller. A tap writes the tab's index into that shared state,
 * so every tab recomposes and only the matching one shows medium-weight text and an accent
 * underline. The text color animates over 300 ms between selected and unselected shades, chosen by
 * theme. Every size is multiplied by scale, and the font follows the locale string read from
 * state.
 */
package com.ixnebex.huozhongvpn.ui.SupportCentre

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale

import kotlin.jvm.functions.Function4

/**
 * The index passed in must lie inside items, because items[index] throws otherwise. The
 * selected-index state is written on each click, so it must be the same state the surrounding
 * screen reads.
 */
class ItemsIndexedItemContent(
    private val items: List<String>,
    private val selectedCategoryIndexDelegate: MutableState<Int>,
    private val isDarkTheme: Boolean,
    private val scale: Float,
    private val currentLocaleDelegate: State<String>
): Function4<LazyItemScope, Int, Composer, Int, Unit> {

    // UI of one category tab; invoke hands the lazy list's composer and change flags to it
    private val content: @Composable LazyItemScope.(Int) -> Unit = { index ->
        val item = items[index]
        val isSelected = index == selectedCategoryIndexDelegate.value
        val interactionSource = remember() { MutableInteractionSource() }
        val action = remember(index) { { selectedCategoryIndexDelegate.value = index } }

        val animatedColor = animateColorAsState(
            targetValue = if (isSelected) {
                // Selected text is white on the dark theme and near-black on the light one.
                if (isDarkTheme) Color.White else Color(0xFF1A1A1A)
            } else {
                // Unselected text reuses the search icon color on the dark theme and a mid gray on
                // the light one.
                if (isDarkTheme) {
                    SupportCentreColors.searchIconColor
                } else {
                    Color(0xFF989898)
                }
            },
            animationSpec = tween(300, easing = FastOutSlowInEasing)
        )

        val textStyle = TextStyle(
            color = animatedColor.value,
            fontSize = 16.sp * scale,
            fontWeight = if (isSelected) FontWeight.Medium else FontWeight.Normal,
            fontFamily = getFontForLocale(currentLocaleDelegate.value)
        )

        Column(
            modifier = Modifier.clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = action
            ),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // With wrapContentWidth the label keeps its natural width, and the column centres the
            // underline beneath it.
            Text(
                text = item,
                modifier = Modifier.wrapContentWidth(),
                style = textStyle
            )
            Spacer(modifier = Modifier.height(4.dp * scale))
            // The underline is always laid out, and it is only made transparent when the tab is
            // not selected. Tabs therefore keep the same height whatever the selection. At scale
            // 1.5 it is 4.5 dp high and 36 dp wide, below a 6 dp gap.
            Box(
                modifier = Modifier
                    .height(3.dp * scale)
                    .width(24.dp * scale)
                    .background(
                        color = if (isSelected) SupportCentreColors.accentColor else Color.Transparent,
                        shape = RoundedCornerShape(10.dp)
                    )
            )
        }
    }

    /**
     * The cast treats the composable lambda as a plain function taking the receiver, the index,
     * the composer and the change flags. The four arguments are forwarded unchanged.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        (content as (LazyItemScope, Int, Composer, Int) -> Unit)(scope, index, composer, changed)
    }
}
