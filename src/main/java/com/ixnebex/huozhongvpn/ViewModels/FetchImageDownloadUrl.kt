package com.ixnebex.huozhongvpn.ViewModels

/**
 * Fetches a download URL for an image through the message cache
 */
private suspend fun TicketViewModel.fetchImageDownloadUrl(ticketId: String, imageId: String) =
    messageCache.fetchDownloadUrlWithCache(ticketId, imageId)
