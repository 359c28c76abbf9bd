/*
 * While the user scrolls, copies the list's first visible item index into the terms view model's
 * selected index, and skips updates while a programmatic scroll is flagged.
 */
package com.ixnebex.huozhongvpn.ui.Setting

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import com.ixnebex.huozhongvpn.ViewModels.TermsOfServiceViewModel
import kotlinx.coroutines.flow.distinctUntilChanged

suspend fun syncSelectedIndex(
    listState: LazyListState,
    termsOfServiceViewModel: TermsOfServiceViewModel,
    isScrollingProgrammatically: MutableState<Boolean>
) {
    // Collecting this flow suspends until the calling coroutine is cancelled.
    snapshotFlow { listState.firstVisibleItemIndex }
        .distinctUntilChanged()
        .collect {
            // Skips the index changes that a scroll started by code causes.
            if (!isScrollingProgrammatically.value) {
                termsOfServiceViewModel.setSelectedIndex(it)
            }
        }
}
