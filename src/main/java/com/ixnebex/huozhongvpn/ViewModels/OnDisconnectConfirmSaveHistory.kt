/*
 * Hands any history to handleConnectionHistory, then clears the temporary history and logs the
 * outcome.
 */
package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.Network.UserConnectionHistory
import io.github.aakira.napier.Napier

// Private function to handle background history save
private suspend fun HomeViewModel.onDisconnectConfirmSaveHistory(historyToSave: UserConnectionHistory?) {
    try {
        // A null history skips handling, but the temporary history is still cleared.
        historyToSave?.let { history ->
            handleConnectionHistory(history)
        }
        // If handleConnectionHistory throws, this clear is skipped and the temporary history stays
        // stored.
        preferencesStorage.clearTempHistory()
        Napier.i("[HomeViewModel] History saved in background")
    } catch (e: Exception) {
        Napier.e("[HomeViewModel] Background history save failed: ${e.message}")
    }
}
