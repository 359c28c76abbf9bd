/*
 * Renders a horizontally laid-out row of FAQ category chips as one item inside a lazy list, with
 * every spacing, size and font size multiplied by scale. While isLoading is true it draws
 * fixed-size gray boxes whose opacity follows the alpha state; otherwise it emits one clickable
 * chip per category. The caller owns selectedCategoryIndex: a tap writes a chip's index into it,
 * and each chip compares its own index against it to choose its colors.
 */
package com.ixnebex.huozhongvpn.ui.FAQ

import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixnebex.huozhongvpn.ui.theme.LocalRobotoFamily

/** FAQ category chips row; shows two pulsing placeholder chips while loading. */
internal class FAQScreenCategoryItem(
    private val scale: Float,
    private val categories: List<String>,
    private val isDarkTheme: Boolean,
    private val isLoading: State<Boolean>,
    private val alpha: State<Float>,
    private val selectedCategoryIndex: MutableState<Int>,
) {
    /**
     * Being an operator extension on LazyItemScope, an instance can be called like a function
     * inside a lazy list item block; reading the three State values here makes Compose recompose
     * the row when any of them changes.
     */
    @Composable
    operator fun LazyItemScope.invoke() {
        // The top gap is emitted in both branches, so swapping placeholders for real chips does
        // not move the row vertically.
        Spacer(modifier = Modifier.height(24.dp * scale))

        if (isLoading.value) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp * scale),
                horizontalArrangement = Arrangement.spacedBy(8.dp * scale),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // At scale 1 the boxes are 100 dp (20 + 80) and 115 dp (20 + 95) wide, and each is
                // 39.2 dp tall (20 + 16 × 1.2).
                repeat(2) { index ->
                    val width = listOf(80, 95)[index]
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(5.dp))
                            .width(20.dp * scale + width.dp * scale)
                            .height(20.dp * scale + (16 * scale * 1.2f).dp)
                            .background(Color.Gray.copy(alpha = alpha.value), RoundedCornerShape(5.dp))
                    )
                }
            }
        } else {
            LazyRow(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp * scale),
                horizontalArrangement = Arrangement.spacedBy(8.dp * scale),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // An empty categories list yields an empty row, and an index outside the list's
                // range highlights no chip.
                itemsIndexed(categories) { index, category ->
                    val isSelected = index == selectedCategoryIndex.value
                    // Clip comes before clickable, so the touch area and its feedback share the
                    // rounded shape; background and border come before padding, so the padding
                    // falls inside the colored area. Unselected fill drops to 20% opacity in dark
                    // theme.
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(5.dp))
                            .clickable {
                                // Writing the shared state recomposes the chips, so this chip
                                // turns selected and the previous one reverts.
                                selectedCategoryIndex.value = index
                            }
                            .background(
                                if (isSelected) Color(0xFFFF6F00)
                                else Color(0xFFEFF3F5).copy(alpha = if (isDarkTheme) 0.2f else 1f),
                                RoundedCornerShape(5.dp)
                            )
                            .border(
                                1.dp * scale,
                                if (isSelected) Color.Transparent
                                else Color.White.copy(alpha = 0.2f),
                                RoundedCornerShape(5.dp)
                            )
                            .padding(10.dp * scale),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // Font size scales with the chips, so at scale 1.5 the 16 sp text becomes
                        // 24 sp.
                        Text(
                            text = category,
                            modifier = Modifier.padding(horizontal = 5.dp * scale),
                            style = TextStyle(
                                color = if (isSelected) Color.White
                                else Color(0xFFBABABA),
                                fontSize = 16.sp * scale,
                                fontWeight = FontWeight.Medium,
                                fontFamily = LocalRobotoFamily.current,
                            )
                        )
                    }
                }
            }
        }
    }
}
