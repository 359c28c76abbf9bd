/*
 * Starts the view model's per-poster load for the ENGLISH_TABLET filter.
 */
package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.ui.Share.PosterFilter

fun forceRefreshPostersEnglishTablet(viewModel: PosterViewModel) {
    viewModel.loadPostersByFilterIndividually(PosterFilter.ENGLISH_TABLET)
}
