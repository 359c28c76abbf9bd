/*
 * Handles a failed login after registration by clearing the register loading flag, showing a
 * localized error built from the code, then refreshing the proxy.
 */
package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.ui.theme.Strings

internal class LoginAfterRegistrationError(
    private val model: AuthenticationViewModel,
    private val locale: String
) : suspend (String) -> Unit {
    override suspend fun invoke(errorCode: String) {
            model._isLoadingRegister.value = false
            model._errorMessageRegister.value = Strings.loginError(locale, errorCode)
            model.refreshProxy()
        }
}
