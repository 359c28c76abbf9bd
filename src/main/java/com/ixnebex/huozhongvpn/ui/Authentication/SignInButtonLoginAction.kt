package com.ixnebex.huozhongvpn.ui.Authentication

import androidx.compose.runtime.State
import com.ixnebex.huozhongvpn.ViewModels.AuthenticationViewModel

/**
 * 执行登录按钮的登录操作
 * @param viewModel 认证 ViewModel
 * @param currentLocale 当前语言
 * @param attemptFailedLogin 失败次数状态
 * @param username 用户名
 * @param password 密码
 */
fun performSignInButtonLogin(
    viewModel: AuthenticationViewModel,
    currentLocale: String,
    attemptFailedLogin: State<Int>,
    username: State<String>,
    password: State<String>
) {
    // 设置登录流程
    viewModel.setLoginFlow()
    
    // 检查失败次数，>= 3 次时显示验证码对话框
    if (attemptFailedLogin.value >= 3) {
        // At 3 or more failures no login request is made and only the captcha dialog opens.
        // setLoginFlow has already run on both paths.
        viewModel.showCaptchaDialog()
    } else {
        viewModel.performCompleteLoginWithDeviceInfo(
            username.value,
            password.value,
            currentLocale
        ) { loading, errorMessage ->
            viewModel.setLoadingLogin(loading)
            // Loading is updated on every callback, but a null error leaves any earlier message in
            // place.
            if (errorMessage != null) {
                viewModel.setErrorMessageLogin(errorMessage)
            }
        }
    }
}
