/*
 * Downloads the image at the given URL through the view model's API service.
 */
package com.ixnebex.huozhongvpn.ViewModels

suspend fun downloadImageData(viewModel: TicketViewModel, url: String) =
    viewModel.apiService.downloadImage(url)
