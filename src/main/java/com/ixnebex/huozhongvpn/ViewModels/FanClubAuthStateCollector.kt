package com.ixnebex.huozhongvpn.ViewModels

import io.github.aakira.napier.Napier
import kotlinx.coroutines.flow.FlowCollector

/**
 * Auth state collector for FanClubViewModel.
 * Handles the isLoggedIn flow.
 */
class FanClubAuthStateCollector(
    private val model: FanClubViewModel
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        Napier.i("[FanClubViewModel] - Auth state changed: isLoggedIn = $value")
        // Only a false value clears data; a true value is logged and nothing is reloaded here.
        if (!value) {
            // Clear all data on logout
            model.clearAllData()
        }
    }
}
