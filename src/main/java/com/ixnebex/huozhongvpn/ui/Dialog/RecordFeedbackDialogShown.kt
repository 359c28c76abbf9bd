/*
 * Persists that the feedback dialog was shown and logs it.
 */
package com.ixnebex.huozhongvpn.ui.Dialog

import com.ixnebex.huozhongvpn.PreferencesStorage
import io.github.aakira.napier.Napier

internal suspend fun recordFeedbackDialogShown(preferencesStorage: PreferencesStorage) {
    preferencesStorage.recordFeedbackDialogShown()
    // This does not dismiss the dialog.
    Napier.i("[GlobalDialogHost] Recorded feedback dialog shown")
}
