package com.ixnebex.huozhongvpn.ui.CreditSystem

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.ixnebex.huozhongvpn.ui.theme.LoadingAnimation

/**
 * Requires a LazyItemScope receiver.
 */
@Composable
private fun LazyItemScope.renderMyCreditLoadingItemA() {
    // Sized to the list viewport rather than the item, so the spinner centres in the visible list
    // area.
    Box(modifier = Modifier.fillParentMaxSize(), contentAlignment = Alignment.Center) {
        LoadingAnimation()
    }
}

@Composable
private fun LazyItemScope.renderMyCreditLoadingItemB() {
    Box(modifier = Modifier.fillParentMaxSize(), contentAlignment = Alignment.Center) {
        LoadingAnimation()
    }
}
