/*
 * Keeps the view model's selected index in step with user scrolling by forwarding each new first
 * visible item index.
 */
package com.ixnebex.huozhongvpn.ui.Setting

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import com.ixnebex.huozhongvpn.ViewModels.PrivacyPolicyViewModel
import kotlinx.coroutines.flow.distinctUntilChanged

suspend fun observeFirstVisibleIndex(
    listState: LazyListState,
    privacyPolicyViewModel: PrivacyPolicyViewModel,
    isScrollingProgrammatically: MutableState<Boolean>
) {
    // Repeated values are dropped, so setSelectedIndex runs only when the index changes, and it is
    // skipped while a programmatic scroll is under way.
    snapshotFlow { listState.firstVisibleItemIndex }
        .distinctUntilChanged()
        .collect { index ->
            if (!isScrollingProgrammatically.value) {
                privacyPolicyViewModel.setSelectedIndex(index)
            }
        }
}
