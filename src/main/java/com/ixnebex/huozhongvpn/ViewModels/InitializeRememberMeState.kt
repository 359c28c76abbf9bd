package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.PreferencesStorage

/**
 * Loads the persisted remember-me preference into the state flow.
 */
suspend fun initializeRememberMeState(
    preferencesStorage: PreferencesStorage,
    model: AuthenticationViewModel
) {
    // Suspends while reading the stored flag, so it must be called from a coroutine.
    val isRemembered = preferencesStorage.isRememberMeEnabled()
    model._isRememberMeCheckedLogin.value = isRemembered
}
