/*
 * Finishes a login: app state is initialized, then user information is fetched with retries, and
 * its account status chooses between success and the deregister dialog. An initialization failure
 * and an exception on the final fetch both go to reportUserInfoFailure. Every path passes false to
 * onResult, so _loginSuccess, not that boolean, carries the outcome.
 */
package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.Network.UserInfo
import io.github.aakira.napier.Napier
import kotlinx.coroutines.delay

/**
 * Initializes app state after login, retrieves the user account status and either
 * marks the login as successful or shows the deregister confirmation dialog.
 */
suspend fun performCompleteLoginWithDeviceInfo(
    model: AuthenticationViewModel,
    onResult: (Boolean, String?) -> Unit
) {
    try {
        model.appStateManager.initializeAfterLogin()
    } catch (e: Exception) {
        reportUserInfoFailure(model, onResult); return
    }

    try {
        var result: UserInfo? = null
        // Counts attempts left: a first null result logs and waits with 2 left, and a third null
        // drops it to 0 and exits with no delay.
        var remaining = 3
        // Up to three attempts, 500 ms apart; the last failure is rethrown
        while (result == null && remaining > 0) {
            try {
                result = model.apiService.retrieveUserInformation()
                if (result == null && --remaining > 0) {
                    Napier.w("User info null, retrying ($remaining left)", tag = "[AuthVM]")
                    delay(500)
                }
            } catch (e: Exception) {
                // An exception also uses up an attempt; on the third attempt it escapes to the
                // outer catch.
                remaining--
                if (remaining <= 0) throw e
                Napier.w("User info fetch failed, retrying ($remaining left)", tag = "[AuthVM]")
                delay(500)
            }
        }

        if (result != null) {
            // Matched as a substring, so any status containing this text shows the dialog; a null
            // status counts as normal.
            if (result.accountStatus?.contains("Scheduled_Deleted") == true) {
                Napier.i("Account scheduled for deletion — showing deregister dialog", tag = "[AuthVM]")
                model._loginSuccess.value = false
                model._showDeregisterDialog.value = true
                onResult(false, null)
            } else {
                Napier.i("Login complete — account status is ${result.accountStatus}", tag = "[AuthVM]")
                model._loginSuccess.value = true
                model._showDeregisterDialog.value = false
                onResult(false, null)
            }
        } else {
            // A null result after all attempts is treated like a normal account, not as a failure.
            Napier.e("Could not retrieve user info after retries — proceeding with login", tag = "[AuthVM]")
            model._loginSuccess.value = true
            model._showDeregisterDialog.value = false
            onResult(false, null)
        }

        model.resetAttemptLoginFailed()
        model.clearToken()
    } catch (e: Exception) {
        reportUserInfoFailure(model, onResult)
    }
}

private fun reportUserInfoFailure(
    model: AuthenticationViewModel,
    onResult: (Boolean, String?) -> Unit
) {
    Napier.e("Failed to fetch user info post-login", tag = "[AuthVM]")
    model._loginSuccess.value = false
    model._showDeregisterDialog.value = false
    onResult(false, "Failed to fetch user info")
}
