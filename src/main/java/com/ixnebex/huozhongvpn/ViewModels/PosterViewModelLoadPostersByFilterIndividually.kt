/*
 * Loads the posters for one filter through posterCacheManager and passes each finished item, and
 * then the whole list, to helper functions, each call in its own coroutine started in
 * viewModelScope. The per-item callback hands addPosterAndLog the item with its index and total,
 * and the completion callback hands completeCategoryPosters the full list. If the load throws, the
 * error is logged and checkAndUpdateLoadingState runs, while posters already shown are kept.
 */
package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.ui.Share.PosterFilter
import com.ixnebex.huozhongvpn.ui.Share.PosterItem
import io.github.aakira.napier.Napier
import kotlinx.coroutines.launch

/**
 * 按筛选器逐个加载封面数据
 */
suspend fun PosterViewModel.loadPostersByFilterIndividuallyBody(filter: PosterFilter) {
    try {
        // 使用PosterCacheManager接口进行逐个加载
        posterCacheManager.loadPostersByFilterIndividually(
            filter = filter,
            onEachPosterLoaded = { posterItem: PosterItem, index: Int, total: Int ->
                // 在协程中处理封面项加载完成
                viewModelScope.launch {
                    addPosterAndLog(this@loadPostersByFilterIndividuallyBody, filter, posterItem, index, total)
                }
            },
            onAllPostersLoaded = { posters ->
                // 在协程中处理批量加载完成
                viewModelScope.launch {
                    completeCategoryPosters(this@loadPostersByFilterIndividuallyBody, filter, posters)
                }
            }
        )

    } catch (e: Exception) {
        // Only exceptions thrown by the load call itself reach this block; failures inside the
        // launched coroutines surface in viewModelScope instead.
        Napier.e("[PosterVM] Error loading individual posters for filter $filter: ${e.message}")
        // 确保异常情况下状态正确更新，但不清空现有数据
        checkAndUpdateLoadingState()
    }
}
