/*
 * Retrieves the quick message list from the view model's API service.
 */
package com.ixnebex.huozhongvpn.ViewModels

suspend fun fetchQuickMessageList(viewModel: TicketViewModel) =
    viewModel.apiService.getQuickMessage()
