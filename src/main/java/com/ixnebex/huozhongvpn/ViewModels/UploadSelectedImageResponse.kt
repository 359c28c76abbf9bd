package com.ixnebex.huozhongvpn.ViewModels

// Request a presigned upload URL for the work order
private suspend fun TicketViewModel.uploadSelectedImageResponse(
    workOrderId: String
) = apiService.getTicketImageUploadUrl()
