/*
 * Refetches subscription plans for language code "EN" through fetchSubscriptionPlansForLanguage.
 */
package com.ixnebex.huozhongvpn.ViewModels

internal fun SubscriptionViewModel.refetchSubscriptionPlansEnglish() {
    fetchSubscriptionPlansForLanguage("EN")
}
