/*
 * Loads ENGLISH_TABLET posters one by one, the same call as forceRefreshPostersEnglishTablet.
 */
package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.ui.Share.PosterFilter

fun loadAllPostersEnglishTablet(viewModel: PosterViewModel) {
    viewModel.loadPostersByFilterIndividually(PosterFilter.ENGLISH_TABLET)
}
