/*
 * Deletes cached AI images older than a number of days, swallowing and logging any failure.
 */
package com.ixnebex.huozhongvpn.ViewModels

import io.github.aakira.napier.Napier
import kotlinx.datetime.Clock

/**
 * 清理过期图片缓存数据
 */
private suspend fun AIViewModel.cleanupOldImageCache(daysToKeep: Int) {
    try {
        // For daysToKeep 7 the cutoff is now minus 604,800,000 ms.
        val cutoffTime = Clock.System.now().toEpochMilliseconds() - (daysToKeep * 24 * 60 * 60 * 1000L)
        cachedAIImageDataDao.deleteOldImages(cutoffTime)
    } catch (e: Exception) {
        Napier.e("Error cleaning up image cache", null, "[AIViewModel]")
    }
}
