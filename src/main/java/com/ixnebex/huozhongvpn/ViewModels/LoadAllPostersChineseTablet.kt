/*
 * Loads CHINESE_TABLET posters one by one, the same call as forceRefreshPostersChineseTablet.
 */
package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.ui.Share.PosterFilter

fun loadAllPostersChineseTablet(viewModel: PosterViewModel) {
    viewModel.loadPostersByFilterIndividually(PosterFilter.CHINESE_TABLET)
}
