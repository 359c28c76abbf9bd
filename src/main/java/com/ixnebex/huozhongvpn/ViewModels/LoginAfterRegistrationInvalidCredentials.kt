/*
 * Handles credentials rejected after registration by clearing the register loading flag and
 * setting a localized message, without refreshing the proxy.
 */
package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.ui.theme.Strings

internal class LoginAfterRegistrationInvalidCredentials(
    private val model: AuthenticationViewModel,
    private val locale: String
) : suspend () -> Unit {
    override suspend fun invoke() {
            model._isLoadingRegister.value = false
            model._errorMessageRegister.value = Strings.invalidCredentials(locale)
        }
}
