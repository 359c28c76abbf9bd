/*
 * Draws one tappable category label for a lazy row, with an animated text colour and a small bar
 * beneath it. The selected index lives in a MutableState shared with the caller. Tapping an item
 * writes its index there, and each item compares its own index with that value, so one tap
 * recolours both the old and the new selection. Sizes grow with scale, and the font follows the
 * locale state.
 */
package com.ixnebex.huozhongvpn.ui.HelpCentre

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixnebex.huozhongvpn.ui.SupportCentre.SupportCentreColors
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale

/**
 * One entry of the help centre's category row: the category title with an
 * underline bar that is coloured while the category is selected.
 */
class CategoryItemContent(
    private val items: List<String>,
    selectedCategoryIndexState: MutableState<Int>,
    private val isDarkTheme: Boolean,
    private val scale: Float,
    currentLocaleState: State<String>
) {
    /**
     * Delegating to the shared MutableState means assignments are seen by the owner and every
     * other item, and reads during composition cause recomposition when the value changes.
     */
    private var selectedCategoryIndex by selectedCategoryIndexState
    /**
     * Reading this during composition means a locale change recomposes the item and picks up the
     * new font family.
     */
    private val currentLocale by currentLocaleState

    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope, index: Int) {
        // The index must be within items' bounds, or this throws IndexOutOfBoundsException.
        val item = items[index]
        val isSelected = index == selectedCategoryIndex
        // A remembered interaction source with a null indication makes the label clickable without
        // a ripple or press highlight.
        Column(
            modifier = Modifier.clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null
            ) {
                // Only one index is stored, so setting it here deselects whichever item held it
                // before.
                selectedCategoryIndex = index
            },
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // On first composition the colour starts at the target with no animation. Later
            // selection changes fade it over 300 ms.
            val animatedColor by animateColorAsState(
                targetValue = if (isSelected) {
                    if (isDarkTheme) Color.White else Color(0xFF1A1A1A)
                } else {
                    if (isDarkTheme) SupportCentreColors.searchIconColor else Color(0xFF989898)
                },
                animationSpec = tween(durationMillis = 300, easing = FastOutSlowInEasing)
            )
            // Font weight switches at once on selection, while the colour eases.
            Text(
                text = item,
                modifier = Modifier.wrapContentWidth(),
                style = TextStyle(
                    color = animatedColor,
                    fontSize = 16.sp * scale,
                    fontWeight = if (isSelected) FontWeight.Medium else FontWeight.Normal,
                    fontFamily = getFontForLocale(currentLocale)
                )
            )
            // With a scale of 1.5 the gap is 6dp and the bar is 4.5dp by 36dp, but the 10dp corner
            // radius is not scaled.
            Spacer(modifier = Modifier.height(4.dp * scale))
            // Selection underline, transparent when the category is not selected
            Box(
                modifier = Modifier
                    .height(3.dp * scale)
                    .width(24.dp * scale)
                    .background(
                        if (isSelected) SupportCentreColors.accentColor else Color.Transparent,
                        RoundedCornerShape(10.dp)
                    )
            )
        }
    }
}
