/*
 * Sends a message's function-status change to the server through the ViewModel's apiService.
 */
package com.ixnebex.huozhongvpn.ViewModels

suspend fun updateFunctionStatusCall(model: AIViewModel, chatId: Int, messageId: Int, functionStatus: String) {
    model.apiService.updateFunctionStatus(chatId, messageId, functionStatus)
}
