/*
 * Renders one FAQ row of a lazy list and handles its expand and collapse taps. Every row shares
 * expandedIndex, so at most one row is open: tapping the open row sets it to null, and tapping
 * another replaces it. Only an expanding tap launches a delayed scroll that brings the opened row
 * into view.
 */
package com.ixnebex.huozhongvpn.ui.SupportCentre

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.ixnebex.huozhongvpn.Network.AllFAQ
import com.ixnebex.huozhongvpn.ViewModels.FAQViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SupportCentreFaqItemContent(
    private val items: List<AllFAQ>,
    private val coroutineScope: CoroutineScope,
    private val listState: LazyListState,
    private val isDarkTheme: Boolean,
    private val scale: Float,
    private val faqViewModel: FAQViewModel,
    private val expandedIndex: MutableState<Int?>,
    private val currentLocaleState: State<String>
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val faq = items[index]
        FAQItemRow(
            faq,
            expandedIndex.value == index,
            {
                // The state is read at tap time, not from the value captured during composition,
                // so the toggle sees the latest selection.
                val isExpanded = expandedIndex.value == index
                expandedIndex.value = if (isExpanded) null else index
                // Scroll the newly expanded item into view
                if (!isExpanded) {
                    coroutineScope.launch {
                        delay(300L)
                        // For index 3 this brings list item 5 to the top. The next call then
                        // scrolls back up by 100 pixels over 250 ms, so some content above it
                        // stays visible.
                        listState.animateScrollToItem(index + 2, 0)
                        listState.animateScrollBy(
                            -100f,
                            tween(
                                durationMillis = 250,
                                easing = FastOutSlowInEasing
                            )
                        )
                    }
                }
            },
            isDarkTheme,
            currentLocaleState.value,
            scale,
            faqViewModel
        )
    }
}
