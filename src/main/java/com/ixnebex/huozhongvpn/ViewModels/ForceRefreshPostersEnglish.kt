/*
 * Starts the view model's per-poster load for the ENGLISH filter.
 */
package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.ui.Share.PosterFilter

fun forceRefreshPostersEnglish(viewModel: PosterViewModel) {
    viewModel.loadPostersByFilterIndividually(PosterFilter.ENGLISH)
}
