/*
 * Flow collector that triggers an update check on the repository for each true value; false does
 * nothing.
 */
package com.ixnebex.huozhongvpn.Repository

import kotlinx.coroutines.flow.FlowCollector

internal class UpdateCheckCollector(
    private val repository: AppUpdateRepository
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) repository.checkForUpdate()
    }
}
