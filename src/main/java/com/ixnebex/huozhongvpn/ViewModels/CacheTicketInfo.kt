/*
 * Saves one ticket's title and reply status, stamped with the current epoch milliseconds, to the
 * local cache and exposes the same record through the view model's state.
 */
package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.Database.Cache.CachedTicketInfo
import kotlinx.datetime.Clock

/**
 * Cache ticket info to local database
 */
internal suspend fun ChatPanelViewModel.cacheTicketInfo(ticketId: Long, ticketTitle: String, replyStatus: String) {
    val ticketInfo = CachedTicketInfo(
        ticketId = ticketId,
        ticketTitle = ticketTitle,
        replyStatus = replyStatus,
        cacheTimestamp = Clock.System.now().toEpochMilliseconds(),
    )
    // If this insert throws, the state update below is skipped.
    cachedTicketInfoDao.insertTicketInfo(ticketInfo)
    _cachedTicketInfo.value = ticketInfo
}
