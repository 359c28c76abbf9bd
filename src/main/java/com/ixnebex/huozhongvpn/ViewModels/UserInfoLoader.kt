/*
 * Fetches user information on the IO dispatcher, logs a change in verification status, stores the
 * result in the view model and then calls the role-storing method. The loading flag is set before
 * this work and cleared after it, and only when showLoading is true.
 */
package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.Network.UserInfo
import io.github.aakira.napier.Napier
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UserInfoLoader(
    private val showLoading: Boolean,
    private val viewModel: UserViewModel
) {
    suspend operator fun invoke() {
        if (showLoading) {
            viewModel._isLoadingViewModel.value = true
        }

        try {
            val data: UserInfo? = withContext(Dispatchers.IO) {
                viewModel.apiService.retrieveUserInformation()
            }

            // Check verification status change
            viewModel._previousVerified = viewModel._userData.value?.isVerified
            // The previous value is captured before _userData is replaced below, so the comparison
            // is between old and new data.
            val currentVerified = data?.isVerified
            if (viewModel._previousVerified != currentVerified) {
                Napier.w("[UserVM] Verification status changed: ${viewModel._previousVerified} → $currentVerified")
            }

            Napier.i("[UserVM] User info retrieved successfully")
            // A null response is stored as is, which clears the user data.
            viewModel._userData.value = data
            viewModel.storeUserRoleToPreferenceStorage()

        } catch (e: Exception) {
            // On failure, _userData is left unchanged and the role-storing call is skipped.
            Napier.e("[UserVM] Failed to retrieve user info: ${e.message}")
        }

        // Reached after both success and a caught exception, so the loading flag is reset either
        // way.
        if (showLoading) {
            viewModel._isLoadingViewModel.value = false
        }
    }
}
