/*
 * Turns horizontal drag gestures into page moves on a poster pager, one page at a time. The
 * handler is installed as a pointer-input handler and shares the pager state with whatever draws
 * the pages. The coroutine scope it is given runs each scroll.
 */
package com.ixnebex.huozhongvpn.ui.Share

import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.pager.PagerState
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class PosterDragHandler(
    private val pagerState: PagerState,
    private val posterBitmaps: List<ImageBitmap>,
    private val coroutineScope: CoroutineScope
) : PointerInputEventHandler {

    override suspend fun PointerInputScope.invoke() {
        // Each drag event is checked on its own. One long swipe can therefore launch several
        // scroll coroutines in a row.
        detectHorizontalDragGestures(onHorizontalDrag = { _, dragAmount ->
            if (dragAmount < -1f && pagerState.currentPage < posterBitmaps.size - 1) {
                // A negative amount is a leftward drag past 1 px, and it moves forward. It does
                // nothing on the last poster, for example page 2 of 3 posters.
                coroutineScope.launch { scrollToNextPoster(pagerState) }
            } else if (dragAmount > 1f && pagerState.currentPage > 0) {
                // A rightward drag past 1 px moves back. It is skipped on page 0, which keeps the
                // target index from going negative.
                coroutineScope.launch { pagerState.scrollToPreviousPage() }
            }
        })
    }
}
