/*
 * Refreshes the access token, then changes one dialog flag according to the login state.
 */
package com.ixnebex.huozhongvpn.ui.MyAccount

import androidx.compose.runtime.MutableState

import com.ixnebex.huozhongvpn.auth.AuthenticationService

suspend fun refreshAndToggleDialogs(
    authService: AuthenticationService,
    isLoggedIn: Boolean,
    showLinkEmailDialog: MutableState<Boolean>,
    showDialog: MutableState<Boolean>
) {
    authService.refreshAccessToken()
    // A logged-in user gets the email-link dialog opened; otherwise only showDialog is cleared,
    // leaving the other flag as it was.
    if (isLoggedIn) {
        showLinkEmailDialog.value = true
    } else {
        showDialog.value = false
    }
}
