package com.ixnebex.huozhongvpn.ui.Authentication

import androidx.compose.runtime.State
import com.ixnebex.huozhongvpn.ViewModels.AuthenticationViewModel

/**
 * 执行条件登录（仅在 performLogin 为 true 时）
 * @param viewModel 认证 ViewModel
 * @param performLogin 是否执行登录
 * @param username 用户名
 * @param password 密码
 * @param currentLocale 当前语言
 */
fun performConditionalLogin(
    viewModel: AuthenticationViewModel,
    performLogin: State<Boolean>,
    username: State<String>,
    password: State<String>,
    currentLocale: State<String>
) {
    // When false, nothing runs, not even the recaptcha reset.
    if (performLogin.value) {
        viewModel.performCompleteLoginWithDeviceInfo(
            username.value,
            password.value,
            currentLocale.value
        ) { loading, errorMessage ->
            viewModel.setLoadingLogin(loading)
            // A null error keeps the previous message.
            if (errorMessage != null) {
                viewModel.setErrorMessageLogin(errorMessage)
            }
        }
        // This runs once the login call returns and does not wait for the callback.
        viewModel.resetRecaptchaStatusLogin()
    }
}
