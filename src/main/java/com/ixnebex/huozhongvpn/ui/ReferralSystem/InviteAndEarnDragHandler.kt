/*
 * Turns a downward vertical drag into a pull-to-refresh gesture. The pull distance is stored in
 * desktopDragOffset, which the UI reads. The offset is reset on start, end and cancel. On release
 * it triggers a leaderboard refresh if the threshold was reached and no refresh is already
 * running.
 */
package com.ixnebex.huozhongvpn.ui.ReferralSystem

import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

import com.ixnebex.huozhongvpn.ViewModels.LeaderboardSystemViewModel

internal class InviteAndEarnDragHandler(
    private val dragTriggered: MutableState<Boolean>,
    private val desktopDragOffset: MutableState<Float>,
    private val maxDragDistance: Float,
    private val leaderboardSystemViewModel: LeaderboardSystemViewModel,
    private val isRefreshingLeaderboard: State<Boolean>,
) : PointerInputEventHandler {

    override suspend fun PointerInputScope.invoke() {

        detectVerticalDragGestures(
            onDragStart = { dragTriggered.value = false; desktopDragOffset.value = 0f },
            onDragEnd =  {
                if (desktopDragOffset.value >= maxDragDistance && !isRefreshingLeaderboard.value) {
                    // The refresh fires only if the pull reached maxDragDistance when the finger
                    // lifted.
                    leaderboardSystemViewModel.refreshAllData()
                }
                desktopDragOffset.value = 0f
            },
            onDragCancel = { desktopDragOffset.value = 0f },
            // 拖动调整高
            onVerticalDrag = { _, dragAmount ->
                if (dragAmount > 0 && !isRefreshingLeaderboard.value) {
                    // Upward moves are ignored, and the offset is capped at 1.5 times the
                    // threshold. Example: with a max of 100 and an offset of 140, a drag of 20
                    // gives 150.
                    desktopDragOffset.value = (desktopDragOffset.value + dragAmount).coerceIn(0f, maxDragDistance * 1.5f)
                }
            },
        )
    }

}
