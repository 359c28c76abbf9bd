/*
 * Saves the given connection details as temporary history and logs the result.
 */
package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.Network.UserConnectionHistory
import io.github.aakira.napier.Napier

private suspend fun HomeViewModel.handleVPNActionSaveHistory(historyDetails: UserConnectionHistory) {
    // Exceptions from storage are logged, not rethrown, so a failed save never reaches the caller.
    try {
        preferencesStorage.saveTempHistory(historyDetails)
        Napier.i("[HomeViewModel] History saved: $historyDetails")
    } catch (e: Exception) {
        Napier.e("[HomeViewModel] Failed to save temp history: ${e.message}")
    }
}
