/*
 * Watches back-stack entries. On each arrival at the home route, it asks the referral view model
 * to check for a signup referral.
 */
package com.ixnebex.huozhongvpn

import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import com.ixnebex.huozhongvpn.ViewModels.ReferralViewModel
import io.github.aakira.napier.Napier
import kotlinx.coroutines.flow.FlowCollector

class HomeReferralCollector(
    private val isLoggedIn: Boolean,
    private val referralViewModel: ReferralViewModel,
    private val isUrlsReady: State<Boolean>
) : FlowCollector<NavBackStackEntry> {
    override suspend fun emit(entry: NavBackStackEntry) {
        // isLoggedIn is fixed when the collector is built, while isUrlsReady is read at each
        // emission, so only the readiness check follows later changes.
        if (entry.destination.route == "home" && isLoggedIn && isUrlsReady.value) {
            Napier.i("[MAIN] Navigated to home screen, checking for signup referral")
            referralViewModel.checkAndHandleSignupReferral()
        }
    }
}
