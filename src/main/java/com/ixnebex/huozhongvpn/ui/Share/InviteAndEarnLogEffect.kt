/*
 * Writes one info log line with the landscape, portrait and tablet flags when this composable
 * first enters composition.
 */
package com.ixnebex.huozhongvpn.ui.Share

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import io.github.aakira.napier.Napier

@Composable
internal fun InviteAndEarnLogEffect(landscape: Boolean, portrait: Boolean, isTablet: Boolean) {
    // Keyed on Unit, the effect starts once per entry into composition and does not log again when
    // the flags later change.
    LaunchedEffect(Unit) {
        // Logs the current layout/orientation state
        Napier.i("BUGGER - Landscape: $landscape, Portrait: $portrait, isTablet $isTablet")
    }
}
