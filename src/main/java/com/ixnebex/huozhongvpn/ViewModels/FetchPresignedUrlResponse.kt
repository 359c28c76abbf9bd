package com.ixnebex.huozhongvpn.ViewModels

/**
 * Requests an upload URL for the work order; failures reach the caller.
 */
suspend fun fetchPresignedUrlResponse(viewModel: TicketViewModel, workOrderId: String) =
    viewModel.apiService.getUploadPresignedUrl(workOrderId)
