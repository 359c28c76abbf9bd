/*
 * Launches refetchPaymentOptions as a coroutine in the given scope and returns its Job.
 */
package com.ixnebex.huozhongvpn.ViewModels

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun SubscriptionViewModel.launchRefetchPaymentOptions(scope: CoroutineScope) = 
    scope.launch { refetchPaymentOptions() }
