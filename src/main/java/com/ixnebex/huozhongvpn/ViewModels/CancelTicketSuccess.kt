/*
 * Cancels one work order on the server; a non-numeric id makes toLong throw.
 */
package com.ixnebex.huozhongvpn.ViewModels

internal suspend fun TicketViewModel.cancelTicketSuccess(workOrderId: String) =
    apiService.updateWorkOrder(workOrderId.toLong(), mapOf("replyStatus" to "CANCELLED"))
