package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.ui.theme.Strings

/**
 * Handles invalid credentials by incrementing fail count and returning an error message.
 */
fun handleInvalidCredentials(
    model: AuthenticationViewModel,
    onResult: (Boolean, String?) -> Unit,
    language: String
) {
    // The counter already includes this failure by the time onResult runs.
    model.attemptLoginFailedIncrement()
    onResult(false, Strings.invalidCredentials(language))
}
