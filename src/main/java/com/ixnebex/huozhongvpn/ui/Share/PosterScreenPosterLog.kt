/*
 * Logs the poster count, then each poster's index, name and data size in bytes.
 */
package com.ixnebex.huozhongvpn.ui.Share

import io.github.aakira.napier.Napier

internal fun logPosterList(posters: List<PosterItem>) {
    Napier.i("Dynamic Poster count: ${posters.size}")
    posters.forEachIndexed { index, poster ->
        Napier.i("Poster $index: ${poster.name} (${poster.data.size} bytes)")
    }
}
