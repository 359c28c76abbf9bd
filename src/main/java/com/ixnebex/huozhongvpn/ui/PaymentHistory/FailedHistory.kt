package com.ixnebex.huozhongvpn.ui.PaymentHistory

import androidx.compose.runtime.Composable
import com.ixnebex.huozhongvpn.ViewModels.PaymentHistoryViewModel

/**
 * The failed tab: transactions that neither completed nor are still pending (FAILED, CANCELED,
 * TIMEOUT), newest first, in the same list the pending tab uses.
 */
@Composable
fun FailedHistory(paymentHistoryViewModel: PaymentHistoryViewModel, isDarkTheme: Boolean) {
    PendingHistory(paymentHistoryViewModel, isDarkTheme) { it != "COMPLETED" && it != "PENDING" }
}
