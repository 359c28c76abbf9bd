/*
 * Hands the already sorted poster list unchanged to the caller's completion callback.
 */
package com.ixnebex.huozhongvpn.Database.Cache

import com.ixnebex.huozhongvpn.ui.Share.PosterItem

internal fun loadAllPostersJob(
    onAllPostersLoaded: (List<PosterItem>) -> Unit,
    sortedPosters: List<PosterItem>
) {
    onAllPostersLoaded.invoke(sortedPosters)
}
