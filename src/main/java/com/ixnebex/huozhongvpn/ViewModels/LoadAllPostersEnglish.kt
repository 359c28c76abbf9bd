/*
 * Loads ENGLISH posters one by one, the same call as forceRefreshPostersEnglish.
 */
package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.ui.Share.PosterFilter

fun loadAllPostersEnglish(viewModel: PosterViewModel) {
    viewModel.loadPostersByFilterIndividually(PosterFilter.ENGLISH)
}
