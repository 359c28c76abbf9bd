/*
 * Reports one loaded poster to the progress callback, along with its running count and the total
 * number of filtered entries.
 */
package com.ixnebex.huozhongvpn.Database.Cache

import com.ixnebex.huozhongvpn.Network.PosterList
import com.ixnebex.huozhongvpn.ui.Share.PosterItem

internal fun loadPosterEachJob(
    onEachPosterLoaded: (PosterItem, Int, Int) -> Unit,
    poster: PosterItem,
    currentCount: Int,
    filtered: List<PosterList>
) {
    onEachPosterLoaded.invoke(poster, currentCount, filtered.size)
}
