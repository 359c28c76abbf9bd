/*
 * Draws a white underline under the selected tab, placed by the tab row's reported positions. Its
 * thickness is 2 dp times the scale.
 */
package com.ixnebex.huozhongvpn.ui.Nodes

import androidx.compose.foundation.layout.height
import androidx.compose.material.TabPosition
import androidx.compose.material.TabRowDefaults
import androidx.compose.material.TabRowDefaults.tabIndicatorOffset
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * The selected index is fixed when the object is built, so showing a new selection needs a new
 * instance.
 */
class NodeTabIndicator(
    private val selectedTabIndex: Int,
    private val scale: Float
) {
    @Composable
    operator fun invoke(tabPositions: List<TabPosition>) {
        // Nothing is drawn for an empty list or an out-of-range index, for example index 3 with
        // three tabs. This prevents indexing past the list.
        if (tabPositions.isNotEmpty() && selectedTabIndex < tabPositions.size && selectedTabIndex >= 0) {
            TabRowDefaults.Indicator(
                modifier = Modifier
                    .tabIndicatorOffset(tabPositions[selectedTabIndex])
                    .height(2.dp * scale),
                color = Color.White
            )
        }
    }
}
