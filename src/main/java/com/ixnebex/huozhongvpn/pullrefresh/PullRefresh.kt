/*
 * A composable container that adds pull-to-refresh gesture handling to its content.
 */
package com.ixnebex.huozhongvpn.pullrefresh

import androidx.compose.foundation.layout.Box
import androidx.compose.material.pullrefresh.PullRefreshState
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** A box whose content a downward pull refreshes through [state]. */
@Composable
fun PullRefreshLayout(
    state: PullRefreshState,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    // The gesture goes on the caller's modifier, so the whole box responds to pulls.
    Box(modifier = modifier.pullRefresh(state)) {
        content()
    }
}
