/*
 * Turns horizontal drags into single-page pager moves. A shared Ref.FloatRef collects drag deltas
 * through onDrag and is cleared by resetDragOffset on cancel and after every drag end. At drag
 * end, the total's sign and size decide whether to launch a forward scroll, a backward scroll or
 * neither.
 */
package com.ixnebex.huozhongvpn.ui.ReferralSystem

import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.pager.PagerState
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class PagerDragHandler(
    private val pagerState: PagerState,
    private val totalExpectedPosters: Int,
    private val coroutineScope: CoroutineScope
) : PointerInputEventHandler {

    override suspend fun PointerInputScope.invoke() {
        val totalDragDistance = Ref.FloatRef()
        // The threshold is in pixels, the unit detectHorizontalDragGestures reports drag amounts
        // in, so totals between -50 and 50 leave the page unchanged.
        val swipeThreshold = 50f

        detectHorizontalDragGestures(
            onDragEnd = {
                when {
                    // A leftward drag gives a negative total: deltas of -30 and -25 sum to -55,
                    // which passes the threshold, so page 0 of 3 advances. The upper bound uses
                    // totalExpectedPosters, not the pager's own page count.
                    totalDragDistance.element < -swipeThreshold && pagerState.currentPage < totalExpectedPosters - 1 -> {
                        coroutineScope.launch { scrollToNextPage(pagerState) }
                    }
                    totalDragDistance.element > swipeThreshold && pagerState.currentPage > 0 -> {
                        coroutineScope.launch { scrollToPreviousPage(pagerState) }
                    }
                }
                totalDragDistance.element = 0f
            },
            onDragCancel = SwitchThunk(totalDragDistance, 0),
            onHorizontalDrag = SwitchFunction(totalDragDistance, 0)
        )
    }

    companion object {
        fun resetDragOffset(totalDragDistance: Ref.FloatRef) {
            totalDragDistance.element = 0f
        }

        /**
         * The change is consumed, so other pointer handlers see the drag as already used.
         */
        fun onDrag(totalDragDistance: Ref.FloatRef, change: PointerInputChange, dragAmount: Float) {
            change.consume()
            totalDragDistance.element += dragAmount
        }
    }
}
