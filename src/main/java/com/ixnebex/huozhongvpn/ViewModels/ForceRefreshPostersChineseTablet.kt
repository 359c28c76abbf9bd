/*
 * Starts the view model's per-poster load for the CHINESE_TABLET filter.
 */
package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.ui.Share.PosterFilter

fun forceRefreshPostersChineseTablet(viewModel: PosterViewModel) {
    viewModel.loadPostersByFilterIndividually(PosterFilter.CHINESE_TABLET)
}
