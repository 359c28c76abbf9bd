/*
 * Draws the row of tab headers for the node pager, one Tab for each entry in visibleTabs, and
 * turns a tap into an animated scroll of the shared PagerState to that page. The highlight comes
 * from selectedTabIndex, a plain value fixed at construction, so the highlight only moves when a
 * new instance is built with the updated index. The locale and scale control the label's text,
 * font and size.
 */
package com.ixnebex.huozhongvpn.ui.Nodes

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class NodeTabsContent(
    private val visibleTabs: List<Tabs>,
    private val selectedTabIndex: Int,
    private val scope: CoroutineScope,
    private val pagerState: PagerState,
    private val scale: Float,
    private val currentLocale: State<String>,
) {
    @Composable
    operator fun invoke() {
        visibleTabs.forEachIndexed { index, tab ->
            val selected = selectedTabIndex == index
            // The click lambda is remembered with these keys, so each Tab keeps the same lambda
            // across recompositions until the tab list, index, scope or pager state change.
            val onClick = remember(visibleTabs, index, scope, pagerState) {
                {
                    if (index >= 0 && index < visibleTabs.size) {
                        // animateScrollToPage suspends, so it is launched in the supplied
                        // coroutine scope rather than called directly from the click handler.
                        scope.launch {
                            pagerState.animateScrollToPage(index)
                        }
                    }
                }
            }

            Tab(selected = selected,
                onClick = onClick,
                text = {
                    Box {
                        Row(
                            modifier = Modifier.wrapContentWidth(),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The label size scales from 18sp, so a scale of 1.5 gives 27sp.
                            // Unselected labels are white at half opacity, and wrapping is off so
                            // the label stays on one line.
                            Text(
                                text = tab.getLocalizedText(currentLocale.value),
                                color = if (selectedTabIndex == index) Color.White else Color.White.copy(
                                    alpha = 0.5f
                                ),
                                fontSize = 18.sp * scale,
                                fontWeight = FontWeight.Medium,
                                fontFamily = getFontForLocale(currentLocale.value),
                                softWrap = false,
                                maxLines = 1,
                            )
                        }
                    }
                })
        }
    }
}
