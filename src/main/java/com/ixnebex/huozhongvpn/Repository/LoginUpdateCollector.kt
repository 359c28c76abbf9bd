/*
 * On each true value from the flow, clears the just-logged-in initialization flag and then asks
 * the repository for an update check; false is ignored.
 */
package com.ixnebex.huozhongvpn.Repository

import com.ixnebex.huozhongvpn.Core.AppInitializationEvents
import kotlinx.coroutines.flow.FlowCollector

internal class LoginUpdateCollector(
    private val repository: AppUpdateRepository
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) {
            AppInitializationEvents.setUserJustLoggedIn(false)
            repository.checkForUpdate()
        }
    }
}
