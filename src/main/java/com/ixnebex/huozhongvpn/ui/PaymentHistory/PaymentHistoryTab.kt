/*
 * Defines the payment-history filter tabs and maps each one to its label from Strings for a given
 * locale.
 */
package com.ixnebex.huozhongvpn.ui.PaymentHistory

import com.ixnebex.huozhongvpn.ui.theme.Strings

enum class PaymentHistoryTab {
    AllHistory,
    CompletedHistory,
    PendingHistory,
    FailedHistory;

    /**
     * The exhaustive when requires a label for every entry; locale is passed unchanged to the
     * Strings lookup.
     */
    fun getLocalizedText(locale: String): String {
        return when (this) {
            AllHistory -> Strings.paymentAll(locale)
            CompletedHistory -> Strings.paymentCompleted(locale)
            PendingHistory -> Strings.paymentPendingHistory(locale)
            FailedHistory -> Strings.paymentFailed(locale)
        }
    }
}
