/*
 * Finishes a login after registration by calling clearToken, initializing app state, and then
 * clearing loading and raising loginSuccess last.
 */
package com.ixnebex.huozhongvpn.ViewModels

internal class LoginAfterRegistrationSuccess(private val model: AuthenticationViewModel) :
    suspend () -> Unit {
    override suspend fun invoke() {
            model.clearToken()
            model.appStateManager.initializeAfterLogin()
            model._isLoadingRegister.value = false
            model._loginSuccess.value = true
        }
}
