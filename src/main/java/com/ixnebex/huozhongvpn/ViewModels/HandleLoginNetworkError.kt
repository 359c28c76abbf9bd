/*
 * Sends the localized network error to the callback, then refreshes the model's proxy.
 */
package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.ui.theme.Strings

fun handleLoginNetworkError(
    model: AuthenticationViewModel,
    onResult: (Boolean, String?) -> Unit,
    language: String
) {
    onResult(false, Strings.loginNetworkError(language))
    model.refreshProxy()
}
