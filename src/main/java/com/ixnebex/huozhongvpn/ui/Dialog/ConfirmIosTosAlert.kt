/*
 * Records the iOS terms confirmation, then closes the global dialog.
 */
package com.ixnebex.huozhongvpn.ui.Dialog

import com.ixnebex.huozhongvpn.PreferencesStorage
import com.ixnebex.huozhongvpn.ViewModels.GlobalDialogViewModel

internal suspend fun confirmIosTosAlert(
    preferencesStorage: PreferencesStorage,
    globalDialogViewModel: GlobalDialogViewModel
) {
    // Dismissal runs only after this suspending write returns.
    preferencesStorage.setIosTosAlertConfirmed()
    globalDialogViewModel.dismissDialog()
}
