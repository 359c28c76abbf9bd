package com.ixnebex.huozhongvpn.ui.Announcement

import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import com.ixnebex.huozhongvpn.Network.ActiveAnnouncements
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

// Stops auto-scrolling once a drag starts and moves one page per horizontal swipe.
suspend fun PointerInputScope.handleAutoScrollDrag(
    autoScrollJob: MutableState<Job?>,
    pagerState: PagerState,
    coroutineScope: CoroutineScope,
    unseenAnnouncements: State<List<ActiveAnnouncements>>
) {
    var swiped = false
    detectHorizontalDragGestures(
        onDragStart = {
            swiped = false
            cancelAutoScrollJob(autoScrollJob, it)
        },
        onHorizontalDrag = { change, dragAmount ->
            when {
                // A left drag of more than one pixel goes forward, but never past the last
                // announcement. Only the first such event in a swipe launches a scroll.
                !swiped && dragAmount < -1 && pagerState.currentPage < unseenAnnouncements.value.size - 1 -> {
                    swiped = true
                    coroutineScope.launch {
                        pagerState.animateScrollToPage(pagerState.currentPage + 1)
                    }
                }

                // A right drag goes back one page and stops at page 0. Drags of one pixel or less
                // are ignored.
                !swiped && dragAmount > 1 && pagerState.currentPage > 0 -> {
                    swiped = true
                    coroutineScope.launch {
                        pagerState.animateScrollToPage(pagerState.currentPage - 1)
                    }
                }
            }
        }
    )
}

/**
 * A null job means nothing is running, so there is nothing to cancel. Nothing here restarts
 * auto-scroll.
 */
fun cancelAutoScrollJob(autoScrollJob: MutableState<Job?>, offset: Offset) {
    autoScrollJob.value?.cancel()
}
