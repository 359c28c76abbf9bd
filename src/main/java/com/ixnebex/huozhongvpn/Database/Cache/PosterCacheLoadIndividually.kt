/*
 * Fetches one poster and records its arrival in a load that several concurrent callers share. The
 * mutex, result list, counter and metadata list are shared between those callers, and every update
 * happens under the lock so the count and list stay consistent. The caller whose increment brings
 * the count to the metadata list size sorts the collected posters and hands them to the final
 * callback.
 */
package com.ixnebex.huozhongvpn.Database.Cache

import com.ixnebex.huozhongvpn.Network.PosterList
import com.ixnebex.huozhongvpn.ui.Share.PosterFilter
import com.ixnebex.huozhongvpn.ui.Share.PosterItem
import io.github.aakira.napier.Napier
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.jvm.internal.Ref

/**
 * 加载单个海报
 */
internal suspend fun PosterCacheManager.loadIndividualPoster(
    posterMetadata: PosterList,
    filter: PosterFilter,
    loadMutex: Mutex,
    allPosters: MutableList<PosterItem>,
    loadedCount: Ref.IntRef,
    filteredPosterList: List<PosterList>,
    onEachPosterLoaded: (PosterItem, Int, List<PosterList>) -> Unit,
    onAllPostersLoaded: (List<PosterItem>) -> Unit
) {
    // The per-poster callback here is a no-op, so the result reaches the UI only through
    // onEachPosterLoaded below.
    val posterItem = getPosterWithCallback(posterMetadata, this, { _ -> }, filter)

    // A null result is counted but not added, so a failed poster still lets the count reach
    // the list size and onAllPostersLoaded is called.
    run {
        loadMutex.withLock {
            if (posterItem != null) allPosters.add(posterItem)
            loadedCount.element++

            Napier.i("[POSTER_CACHE] Individual poster loaded: ${posterMetadata.posterName} (${loadedCount.element}/${filteredPosterList.size})")


            if (posterItem != null) {
                // The UI callbacks run on the main dispatcher while the lock is still held, so
                // other loaders wait until each callback returns.
                withContext(Dispatchers.Main) {
                    onEachPosterLoaded(posterItem, loadedCount.element, filteredPosterList)
                }
            }

            // The check is for equality: with 5 metadata entries only the fifth completion fires,
            // and a count past the size would never fire again.
            if (loadedCount.element == filteredPosterList.size) {
                // sortedWith returns a new sorted list, so allPosters itself stays in arrival
                // order.
                val sortedPosters = allPosters.sortedWith(PosterItemNameComparator())
                withContext(Dispatchers.Main) {
                    onAllPostersLoaded(sortedPosters)
                }
                Napier.i("[POSTER_CACHE] All posters loaded for filter $filter")
            }
        }
    }
}
