/*
 * Saves the new remember-me value to preferences storage and touches no view model state.
 */
package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.PreferencesStorage

/**
 * Handles remember-me toggle changes.
 */
suspend fun onRememberMeChange(preferencesStorage: PreferencesStorage, checked: Boolean) {
    preferencesStorage.setRememberMeEnabled(checked)
}
