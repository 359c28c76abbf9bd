/*
 * Saves a new theme mode, logs it and passes it to an optional callback.
 */
package com.ixnebex.huozhongvpn

import com.ixnebex.huozhongvpn.ui.Setting.ThemeMode
import io.github.aakira.napier.Napier

suspend fun saveThemeAndNotify(
    preferencesStorage: PreferencesStorage,
    newTheme: ThemeMode,
    onThemeModeChange: ((ThemeMode) -> Unit)?
) {
    try {
        preferencesStorage.saveThemeMode(newTheme)
        Napier.i("[Theme] Theme changed and saved: ${newTheme.name}")
        // The callback runs only after a successful save. If saving throws, the error is logged
        // and the callback is skipped.
        onThemeModeChange?.invoke(newTheme)
    } catch (e: Exception) {
        Napier.e("[Theme] Error saving theme: ${e.message}")
    }
}
