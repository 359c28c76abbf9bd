/*
 * Closed set of token-refresh outcomes, so a `when` over AuthEvent can cover every case without an
 * else branch.
 */
package com.ixnebex.huozhongvpn.auth

sealed class AuthEvent {
    data object RefreshTokenSuccessful : AuthEvent()

    data object RefreshTokenFailed : AuthEvent()

    data object RefreshTokenNetworkError : AuthEvent()

    data object RefreshTokenAccountDeregistration : AuthEvent()

    data object RefreshTokenIPRegionBlockEvent : AuthEvent()

    data object RefreshTokenUserAccountBlockEvent : AuthEvent()
}
