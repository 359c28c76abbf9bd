/*
 * Flow collector that asks the repository to retry a pending eligible confirmation on every true
 * value and ignores false.
 */
package com.ixnebex.huozhongvpn.Repository

import kotlinx.coroutines.flow.FlowCollector

internal class RetryConfirmationCollector(private val repository: AppUpdateRepository): FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) {
            repository.retryPendingEligibleConfirmation()
        }
    }
}
