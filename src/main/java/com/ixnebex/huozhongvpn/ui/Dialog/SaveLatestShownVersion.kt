/*
 * Stores the update version last shown, skipping the write when it already matches.
 */
package com.ixnebex.huozhongvpn.ui.Dialog

import com.ixnebex.huozhongvpn.PreferencesStorage
import io.github.aakira.napier.Napier

internal suspend fun saveLatestShownVersion(
    preferencesStorage: PreferencesStorage,
    latestVersion: String
) {
    val lastShownVersion = preferencesStorage.getLastShownUpdateVersion()
    // This is an exact string match: a stored "1.2" with latest "1.2" returns early, while "1.2.0"
    // would be written.
    if (lastShownVersion == latestVersion) {
        Napier.i("[GlobalDialogHost] Version $latestVersion already saved, not updating")
        return
    }
    preferencesStorage.setLastShownUpdateVersion(latestVersion)
    Napier.i("[GlobalDialogHost] Saved new shown version: $latestVersion")
}
