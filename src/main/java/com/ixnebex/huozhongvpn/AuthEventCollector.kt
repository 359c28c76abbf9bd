/*
 * Reacts to token-refresh outcomes that arrive as auth events collected from a flow, handling each
 * event in turn as it is emitted. Success and network errors are only logged. Failure, account
 * blocks, IP or region blocks and deregistration all lead to the onSignOut callback. The IP or
 * region case also marks token refresh as blocked on the device-blocking view model.
 */
package com.ixnebex.huozhongvpn

import com.ixnebex.huozhongvpn.ViewModels.DeviceBlockingViewModel
import com.ixnebex.huozhongvpn.ViewModels.DeviceViewModel
import com.ixnebex.huozhongvpn.auth.AuthEvent
import io.github.aakira.napier.Napier
import kotlinx.coroutines.flow.FlowCollector

class AuthEventCollector(
    private val onSignOut: () -> Unit,
    private val deviceBlockingViewModel: DeviceBlockingViewModel,
    private val deviceViewModel: DeviceViewModel
) : FlowCollector<AuthEvent> {
    override suspend fun emit(value: AuthEvent) {
        when (value) {
            is AuthEvent.RefreshTokenSuccessful -> {
                Napier.i("Token Refresh Successful")
            }

            is AuthEvent.RefreshTokenFailed -> {
                Napier.i("Token refresh failed due to auth error. Disconnecting VPN and logging out.")
                onSignOut()
            }

            is AuthEvent.RefreshTokenNetworkError -> {
                // There is no sign-out here, so the session stays in place after a network error.
                Napier.i("Token refresh failed due to network error. Will retry later.")
            }

            is AuthEvent.RefreshTokenUserAccountBlockEvent -> {
                Napier.i("Token refresh failed due to user account being blocked. Disconnecting VPN and logging out.")
                onSignOut()
            }

            is AuthEvent.RefreshTokenIPRegionBlockEvent -> {
                Napier.i("Token refresh failed due to IP/Region being blocked. Disconnecting VPN and logging out.")
                onSignOut()
                // This is the only branch that sets the blocked flag, and it does so after
                // sign-out has been requested.
                deviceBlockingViewModel.setTokenRefreshBlocked(true)
            }

            is AuthEvent.RefreshTokenAccountDeregistration -> {
                Napier.i("Token refresh failed due to account deregistration. logging out.")

                // The current device is signed out first. onSignOut runs from both the success and
                // error callbacks, so the user is logged out either way.
                deviceViewModel.signOutCurrentDevice(
                    onSuccess = { onSignOut() },
                    onError = { onSignOut() }
                )
            }
        }
    }
}
