/*
 * Loads CHINESE posters one by one, the same call as forceRefreshPostersChinese.
 */
package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.ui.Share.PosterFilter

fun loadAllPostersChinese(viewModel: PosterViewModel) {
    viewModel.loadPostersByFilterIndividually(PosterFilter.CHINESE)
}
