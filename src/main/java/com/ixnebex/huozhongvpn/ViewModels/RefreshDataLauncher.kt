/*
 * Starts four separate user-data refreshes in the given scope and returns without waiting for any
 * of them.
 */
package com.ixnebex.huozhongvpn.ViewModels

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class RefreshDataLauncher(private val viewModel: UserViewModel) {
    suspend operator fun invoke(scope: CoroutineScope): Job {
        scope.launch { viewModel.getUserInfo(false) }
        scope.launch { viewModel.getUserRole() }
        scope.launch { viewModel.retrieveRemainingDays() }
        // Only the credit-balance job is returned, so the other three launches cannot be joined or
        // cancelled through it.
        return scope.launch {
            viewModel.retrieveCreditPointBalance(false)
        }
    }
}
