package com.ixnebex.huozhongvpn.ui.Authentication

import androidx.compose.runtime.State
import com.ixnebex.huozhongvpn.ViewModels.AuthenticationViewModel

/**
 * 执行登录
 * @param viewModel 认证 ViewModel
 * @param username 用户名
 * @param password 密码
 * @param currentLocale 当前语言
 */
fun performDirectLogin(
    viewModel: AuthenticationViewModel,
    username: State<String>,
    password: State<String>,
    currentLocale: State<String>
) {
    // The values are read once here, so later edits to the fields do not change this attempt.
    viewModel.performCompleteLoginWithDeviceInfo(
        username.value,
        password.value,
        currentLocale.value
    ) { loading, errorMessage ->
        viewModel.setLoadingLogin(loading)
        // A null error leaves any earlier message set, and only loading changes.
        if (errorMessage != null) {
            viewModel.setErrorMessageLogin(errorMessage)
        }
    }
}
