/*
 * Fetches a chat's messages from the API service, always passing null and 20.
 */
package com.ixnebex.huozhongvpn.ViewModels

internal suspend fun AIViewModel.fetchPollingResponse(chatId: Int) =
    apiService.getAIChatMessages(chatId, null, 20)
