/*
 * Adds one poster to its filter's category on the view model right away, then logs the poster's
 * name with progress counts.
 */
package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.ui.Share.PosterFilter
import com.ixnebex.huozhongvpn.ui.Share.PosterItem
import io.github.aakira.napier.Napier

suspend fun addPosterAndLog(viewModel: PosterViewModel, filter: PosterFilter, poster: PosterItem, loaded: Int, total: Int) {
    // Add poster immediately to UI
    viewModel.addPosterToCategory(filter, poster)
    val logLoaded = loaded
    val logTotal = total
    // The loaded and total counts are used only in this log line and are never checked.
    Napier.i("[PosterVM] Added individual poster to UI: ${poster.name} (${logLoaded}/${logTotal})")
}
