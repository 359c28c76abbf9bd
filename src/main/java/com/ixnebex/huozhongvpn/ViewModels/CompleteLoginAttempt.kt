/*
 * Runs one login attempt as a suspend function object that receives a CoroutineScope it never
 * uses. Once the input passes validation, it hands the credentials, the locale and five outcome
 * lambdas to executeAuthentication on the view model. onResult can fire more than once: first true
 * with no message, then again from a lambda or a catch block.
 */
package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.ui.theme.Strings

import io.github.aakira.napier.Napier

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope

internal class CompleteLoginAttempt(
    private val username: String,
    private val password: String,
    private val onResult: (Boolean, String?) -> Unit,
    private val locale: String,
    private val model: AuthenticationViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
            // Whitespace-only values count as blank, and returning here leaves the model
            // untouched.
            if (username.isBlank() || password.isBlank()) {
                onResult(false, locale.let {
                    Strings.enterUsernameAndPassword(it)
                })
                return
            }

            // True here only means validation passed, not that the login succeeded.
            onResult(true, null)

            try {
                // The last lambda ignores its String and reports a fixed server error: "en" gets
                // English text, any other locale gets Chinese.
                model.executeAuthentication(
                    username,
                    password,
                    locale,
                    { performCompleteLoginWithDeviceInfo(model, onResult) },
                    { handleInvalidCredentials(model, onResult, locale) },
                    { showUserBlockDialog(model, onResult) },
                    { handleLoginNetworkError(model, onResult, locale) },
                    { _: String ->
                        onResult(
                            false,
                            Strings.loginError(
                                locale,
                                if (locale == "en") "Server error" else "服务器错误"
                            )
                        )
                        model.refreshProxy()
                    },
                )
            } catch (_: CancellationException) {
                // This catch must stay ahead of the Exception catch, because CancellationException
                // is itself an Exception; it reports false with a null message.
                Napier.i(
                    message = "Login operation cancelled",
                    tag = "[AuthVM]"
                )
                onResult(false, null)
            } catch (_: Exception) {
                Napier.e(
                    message = "Unexpected exception during login",
                    tag = "[AuthVM]"
                )
                // Only "en" gets English; "cn" and unknown locales share the Chinese text.
                onResult(
                    false, when (locale) {
                        "cn" -> "登录过程中出现错误，请稍后重试"
                        "en" -> "Error during login process, please try again later"
                        else -> "登录过程中出现错误，请稍后重试"
                    }
                )
            }
    }
}
