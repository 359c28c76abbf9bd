/*
 * For a blocked account, only clears the register loading flag and sets no error message.
 */
package com.ixnebex.huozhongvpn.ViewModels

internal class LoginAfterRegistrationUserAccountBlocked(private val model: AuthenticationViewModel) :
    suspend () -> Unit {
    override suspend fun invoke() {
            model._isLoadingRegister.value = false
        }
}
