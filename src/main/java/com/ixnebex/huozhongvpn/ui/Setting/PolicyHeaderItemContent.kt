/*
 * Renders one policy-header row inside a lazy list. The row at selectedIndex gets an orange bar
 * and orange semibold text; other rows get grey normal-weight text tinted for dark or light theme.
 * Tapping a row reports its index and toggles expansion through callbacks, and every size is
 * multiplied by scale.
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
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * All state is fixed at construction, so expanded and selectedIndex reflect the values passed in,
 * not later changes.
 */
class PolicyHeaderItemContent(
    private val items: List<String>,
    private val onSelect: (Int) -> Unit,
    private val onExpandedChange: (Boolean) -> Unit,
    private val expanded: Boolean,
    private val scale: Float,
    private val selectedIndex: Int,
    private val currentLocale: String,
    private val isDarkTheme: Boolean
) {

    @Composable
    operator fun invoke(scope: androidx.compose.foundation.lazy.LazyItemScope, index: Int) {
        // index must lie within items, or the lookup throws.
        val item = items[index]
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    onSelect(index)
                    // The flip uses the captured expanded value, so a tap on any row opens a
                    // closed header or closes an open one.
                    onExpandedChange(!expanded)
                }
                .padding(horizontal = 16.dp * scale, vertical = 10.dp * scale),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // A 2 bar plus a 12 spacer equals the plain 16 spacer, so text lines up on every row;
            // at scale 1.5 both come to 24dp.
            if (index == selectedIndex) {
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
            val fontFamily = com.ixnebex.huozhongvpn.ui.theme.getFontForLocale(currentLocale)
            val textWeight = if (index == selectedIndex) FontWeight.SemiBold else FontWeight.Normal
            // The selected colour takes precedence over the theme tint.
            val textColor = when {
                index == selectedIndex -> Color(0xFFFF6F00)
                isDarkTheme -> Color(0xFFA5A5A5)
                else -> Color(0xFFA1A1A1)
            }
            Text(
                text = item,
                style = TextStyle(
                    color = textColor,
                    fontSize = (16f * scale).sp,
                    fontWeight = textWeight,
                    fontFamily = fontFamily
                )
            )
        }
    }
}
