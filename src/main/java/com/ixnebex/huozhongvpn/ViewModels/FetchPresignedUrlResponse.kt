package com.ixnebex.huozhongvpn.ViewModels

/**
 * Requests an image upload URL for the work order's chat (the server hands out one URL and image
 * uuid per upload, whatever the ticket); failures, a missing answer included, reach the caller.
 */
suspend fun fetchPresignedUrlResponse(viewModel: TicketViewModel, workOrderId: String) =
    viewModel.apiService.getTicketImageUploadUrl() ?: error("No image upload URL for work order $workOrderId")
