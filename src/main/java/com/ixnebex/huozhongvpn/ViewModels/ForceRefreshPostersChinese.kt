/*
 * Starts the view model's per-poster load for the CHINESE filter.
 */
package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.ui.Share.PosterFilter

fun forceRefreshPostersChinese(viewModel: PosterViewModel) {
    viewModel.loadPostersByFilterIndividually(PosterFilter.CHINESE)
}
