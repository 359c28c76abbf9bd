/*
 * Flow collector that resets the repository's version state whenever a true value arrives; false
 * is ignored.
 */
package com.ixnebex.huozhongvpn.Repository

import kotlinx.coroutines.flow.FlowCollector

internal class VersionResetCollector(private val repository: AppUpdateRepository): FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) repository.resetVersionState()
    }
}
