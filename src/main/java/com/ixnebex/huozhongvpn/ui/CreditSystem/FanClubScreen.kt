package com.ixnebex.huozhongvpn.ui.CreditSystem

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.ixnebex.huozhongvpn.ui.theme.LoadingAnimation

/**
 * Callable only inside a lazy list item block, which supplies the LazyItemScope receiver.
 */
@Composable
private fun LazyItemScope.renderFanClubLoadingItemA() {
    // fillParentMaxSize fills the list's viewport; fillMaxSize would meet unbounded height on the
    // scroll axis, leaving the spinner uncentred.
    Box(modifier = Modifier.fillParentMaxSize(), contentAlignment = Alignment.Center) {
        LoadingAnimation()
    }
}

@Composable
private fun LazyItemScope.renderFanClubLoadingItemB() {
    Box(modifier = Modifier.fillParentMaxSize(), contentAlignment = Alignment.Center) {
        LoadingAnimation()
    }
}

@Composable
private fun LazyItemScope.renderFanClubLoadingItemC() {
    Box(modifier = Modifier.fillParentMaxSize(), contentAlignment = Alignment.Center) {
        LoadingAnimation()
    }
}

@Composable
private fun LazyItemScope.renderFanClubLoadingItemD() {
    Box(modifier = Modifier.fillParentMaxSize(), contentAlignment = Alignment.Center) {
        LoadingAnimation()
    }
}
