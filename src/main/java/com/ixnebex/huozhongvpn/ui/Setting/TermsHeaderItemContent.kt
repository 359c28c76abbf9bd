/*
 * Draws one selectable entry of a dropdown list inside a LazyColumn. The caller builds the object
 * with the labels, the selected index, the expanded flag and the callbacks, then invokes it once
 * for each row index. Clicking a row reports its index and asks for the expanded state to flip.
 * The selected row is marked with an orange bar, orange SemiBold text and a narrower leading gap.
 */
package com.ixnebex.huozhongvpn.ui.Setting

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale

internal class TermsHeaderItemContent(
    private val items: List<String>,
    private val onSelect: (Int) -> Unit,
    private val onExpandedChange: (Boolean) -> Unit,
    private val expanded: Boolean,
    private val scale: Float,
    private val selectedIndex: Int,
    private val currentLocale: String,
    private val isDarkTheme: Boolean,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        // i must lie within items, otherwise this throws IndexOutOfBoundsException.
        val label = items[i]
        // Selects this entry and toggles the dropdown
        val onClick = remember(onSelect, i, onExpandedChange, expanded) {
            {
                onSelect(i)
                // Because expanded is a remember key, this negation uses the current value, and
                // without that key the cached lambda would keep sending the same Boolean.
                onExpandedChange(!expanded)
            }
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = onClick)
                .padding(horizontal = 16.dp * scale, vertical = 10.dp * scale),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // The selected row gets a 2dp bar plus a 12dp spacer, 14dp before the text, while
            // other rows get a 16dp spacer. All widths scale, so scale 1.5 gives 3dp plus 18dp
            // against 24dp.
            if (i == selectedIndex) {
                Box(
                    modifier = Modifier
                        .width(2.dp * scale)
                        .height(16.dp * scale)
                        .background(Color(0xFFFF6F00))
                )
                Spacer(modifier = Modifier.width(12.dp * scale))
            } else {
                Spacer(modifier = Modifier.width(16.dp * scale))
            }

            Text(
                text = label,
                style = TextStyle(
                    fontSize = 16.sp * scale,
                    color = when {
                        // Selection is checked before theme, so the selected row is orange in both
                        // themes and the other rows use a theme-dependent grey.
                        i == selectedIndex -> Color(0xFFFF6F00)
                        isDarkTheme -> Color(0xFFA5A5A5)
                        else -> Color(0xFFA1A1A1)
                    },
                    fontWeight = if (i == selectedIndex) FontWeight.SemiBold else FontWeight.Normal,
                    fontFamily = getFontForLocale(currentLocale)
                )
            )
        }
    }
}
