package com.ixnebex.huozhongvpn.ViewModels

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

// Launches the three refreshes in parallel and returns the job of the last one.
internal fun SubscriptionViewModel.launchSubscriptionPlanRefreshes(scope: CoroutineScope): Job {
    scope.launch { refetchSubscriptionPlansEnglish() }
    scope.launch { refetchSubscriptionPlansChinese() }
    // Only this job is returned, so joining it does not wait for either plan fetch.
    return scope.launch { refetchPaymentOptionsForPlans() }
}
