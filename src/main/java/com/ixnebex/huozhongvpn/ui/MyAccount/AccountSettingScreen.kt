package com.ixnebex.huozhongvpn.ui.MyAccount

import androidx.compose.runtime.MutableState
import com.ixnebex.huozhongvpn.ViewModels.UserViewModel
import com.ixnebex.huozhongvpn.auth.AuthenticationService

suspend fun refreshTokenAndReloadUserInfo(
    authService: AuthenticationService,
    viewModel: UserViewModel,
) {
    // Refresh first so the user-info request runs with the new access token.
    authService.refreshAccessToken()
    viewModel.getUserInfo()
}

suspend fun refreshTokenAndUpdateDialogs(
    authService: AuthenticationService,
    isLoggedIn: Boolean,
    showLinkEmailDialog: MutableState<Boolean>,
    showDialog: MutableState<Boolean>,
) {
    authService.refreshAccessToken()
    // Logged-in users move on to linking an email; otherwise showDialog just closes.
    if (isLoggedIn) {
        showLinkEmailDialog.value = true
    } else {
        showDialog.value = false
    }
}
