/*
 * Persists that the system tray dialog was shown, closes the global dialog, then logs.
 */
package com.ixnebex.huozhongvpn.ui.Dialog

import com.ixnebex.huozhongvpn.PreferencesStorage
import com.ixnebex.huozhongvpn.ViewModels.GlobalDialogViewModel
import io.github.aakira.napier.Napier

internal suspend fun recordTrayDialogShown(
    preferencesStorage: PreferencesStorage,
    globalDialogViewModel: GlobalDialogViewModel
) {
    preferencesStorage.recordTrayDialogShown()
    // Closes only after the record has been saved.
    globalDialogViewModel.dismissDialog()
    Napier.i("[GlobalDialogHost] Recorded system tray dialog shown")
}
