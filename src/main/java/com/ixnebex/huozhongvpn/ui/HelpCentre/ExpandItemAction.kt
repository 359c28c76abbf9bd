/*
 * Toggles which list item is expanded and, when expanding, scrolls the list toward it. Invoking it
 * with the index already expanded collapses it to null. Any other index replaces the previous one,
 * so at most one item is open at a time.
 */
package com.ixnebex.huozhongvpn.ui.HelpCentre

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ExpandItemAction(
    private val index: Int,
    private val scope: CoroutineScope,
    private val expandedIndex: MutableState<Int?>,
    private val listState: LazyListState
) : () -> Unit {
    override fun invoke() {
        val isExpanding = expandedIndex.value != index
        expandedIndex.value = if (isExpanding) index else null

        if (isExpanding) {
            scope.launch {
                // Waits 300 ms so the scroll starts after the new expanded state has had time to
                // recompose.
                delay(300)
                // Jumps to position index + 2, then scrolls back by 100 pixels, so the target ends
                // up a little below the top edge.
                listState.animateScrollToItem(index + 2)
                listState.animateScrollBy(
                    value = -100f,
                    animationSpec = tween(
                        durationMillis = 250,
                        easing = FastOutSlowInEasing
                    )
                )
            }
        }
    }
}
