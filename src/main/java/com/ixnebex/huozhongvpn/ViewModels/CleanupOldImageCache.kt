/*
 * Deletes cached chat images older than a given number of days; any failure is logged rather than
 * thrown to the caller.
 */
package com.ixnebex.huozhongvpn.ViewModels

import kotlinx.datetime.Clock
import io.github.aakira.napier.Napier

/**
 * Clean up old image cache (older than specified days)
 */
internal suspend fun ChatPanelViewModel.cleanupOldImageCache(daysToKeep: Int) {
    try {
        // For daysToKeep = 7 the cutoff is now minus 604,800,000 ms.
        val cutoffTime = Clock.System.now().toEpochMilliseconds() - (daysToKeep * 24 * 60 * 60 * 1000L)
        cachedChatPanelImageDataDao.deleteOldImages(cutoffTime)
        Napier.d("[ChatPanelVM] Cleaned up old image cache")
    } catch (e: Exception) {
        Napier.e("[ChatPanelVM] Error cleaning up image cache: ${e.message}")
    }
}
