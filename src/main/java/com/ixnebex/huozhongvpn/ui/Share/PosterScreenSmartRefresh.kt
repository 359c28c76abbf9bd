package com.ixnebex.huozhongvpn.ui.Share

import androidx.compose.runtime.State
import com.ixnebex.huozhongvpn.ViewModels.PosterViewModel
import io.github.aakira.napier.Napier
import kotlinx.coroutines.delay

/**
 * Loops until its coroutine is cancelled, first checking after 30 s. isEnglish and isWideScreen
 * are fixed per call, so a context change needs a restart.
 */
internal suspend fun smartRefreshPosters(
    posterViewModel: PosterViewModel,
    isEnglish: Boolean,
    isWideScreen: Boolean,
    isLoadingPosters: State<Boolean>,
    posters: State<List<PosterItem>>
) {
    while (true) {
        delay(30_000L) // Check every 30s
        // Only refresh if no posters are available for the current context and nothing is loading
        if (!isLoadingPosters.value && !posterViewModel.hasPostersForCurrentContext(isEnglish, isWideScreen)) {
            Napier.i("ShareScreen: 30-second smart refresh triggered - no posters for current context")
            posterViewModel.smartRefreshPosters()
        } else {
            Napier.i("ShareScreen: Posters available for current context (${posters.value.size}), skipping refresh")
        }
    }
}
