package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.ui.Share.PosterFilter
import com.ixnebex.huozhongvpn.ui.Share.PosterItem
import io.github.aakira.napier.Napier

/**
 * The category is updated before the loading-state check, so that check runs after this filter's
 * list is stored.
 */
suspend fun completeCategoryPosters(viewModel: PosterViewModel, filter: PosterFilter, allPosters: List<PosterItem>) {
    // Update category with complete list
    viewModel.updateCompleteCategoryPosters(filter, allPosters)
    // Check if we've completed loading all categories
    viewModel.checkAndUpdateLoadingState()
    Napier.i("[PosterVM] Completed loading all ${allPosters.size} posters for filter $filter")
}
