/*
 * Handles a network failure during login after registration by clearing the register loading flag,
 * setting a localized network message and refreshing the proxy.
 */
package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.ui.theme.Strings

internal class LoginAfterRegistrationNetworkError(
    private val model: AuthenticationViewModel,
    private val locale: String
) : suspend () -> Unit {
    override suspend fun invoke() {
            model._isLoadingRegister.value = false
            model._errorMessageRegister.value = Strings.loginNetworkError(locale)
            model.refreshProxy()
        }
}
