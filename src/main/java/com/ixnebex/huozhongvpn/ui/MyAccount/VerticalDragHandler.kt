/*
 * Turns vertical drags into pull-to-refresh. Downward movement accumulates in the shared
 * desktopDragOffset, and releasing at or past maxDragDistance launches onRefresh in the given
 * scope unless a refresh is already running. Start, cancel and end all reset the offset to zero,
 * and start also clears the view model's drag-triggered flag.
 */
package com.ixnebex.huozhongvpn.ui.MyAccount

import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import com.ixnebex.huozhongvpn.ViewModels.UserViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class VerticalDragHandler(
  private val userViewModel: UserViewModel,
  private val desktopDragOffset: MutableState<Float>,
  private val maxDragDistance: Float,
  private val coroutineScope: CoroutineScope,
  private val isRefreshingUserData: State<Boolean>,
  private val onRefresh: () -> Unit,
) : PointerInputEventHandler {
  override suspend fun PointerInputScope.invoke() {
    detectVerticalDragGestures(
        onDragCancel = { desktopDragOffset.value = 0.0f },
        onDragStart = {
          userViewModel.setDragTriggered(false)
          desktopDragOffset.value = 0.0f
        },
        onDragEnd = {
          if (
              desktopDragOffset.value >= maxDragDistance && !this@VerticalDragHandler.isRefreshingUserData.value
          ) {
            // Launched so the gesture callback returns at once; this handler only reads the
            // refreshing flag and never sets it.
            coroutineScope.launch { onRefresh.invoke() }
          }
          desktopDragOffset.value = 0.0f
        },
        onVerticalDrag = { _, dragAmount ->
          if (dragAmount > 0 && !isRefreshingUserData.value) {
            // Upward drags leave the offset unchanged, and the clamp allows overshoot to 1.5 times
            // the threshold, for example 150 for a threshold of 100.
            desktopDragOffset.value =
                (desktopDragOffset.value + dragAmount).coerceIn(0f, maxDragDistance * 1.5f)
          }
        },
    )
  }
}
