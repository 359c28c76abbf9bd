/*
 * Refetches subscription plans for language code "CN" through fetchSubscriptionPlansForLanguage.
 */
package com.ixnebex.huozhongvpn.ViewModels

internal fun SubscriptionViewModel.refetchSubscriptionPlansChinese() {
    fetchSubscriptionPlansForLanguage("CN")
}
