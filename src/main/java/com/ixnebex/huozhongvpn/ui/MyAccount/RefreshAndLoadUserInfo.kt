/*
 * Refreshes the access token, then has the user view model load user info; if the refresh throws,
 * no load happens.
 */
package com.ixnebex.huozhongvpn.ui.MyAccount

import com.ixnebex.huozhongvpn.ViewModels.UserViewModel
import com.ixnebex.huozhongvpn.auth.AuthenticationService

suspend fun refreshAndLoadUserInfo(
    authService: AuthenticationService,
    userViewModel: UserViewModel
) {
    authService.refreshAccessToken()
    userViewModel.getUserInfo()
}
