/*
 * Drives the authentication service from a stream of (started, tokenLoaded) pairs: once both are
 * true, it starts token verification while the service's verified flag is false, and background
 * token refresh once it is true.
 */
package com.ixnebex.huozhongvpn.auth

import io.github.aakira.napier.Napier

import kotlinx.coroutines.flow.FlowCollector

class AppStateCollector(private val service: AuthenticationService) : FlowCollector<Pair<Boolean, Boolean>> {
    override suspend fun emit(value: Pair<Boolean, Boolean>) {
        val (started, tokenLoaded) = value
        // Any pair with a false flag matches neither branch and is ignored.
        when {
            started && tokenLoaded && !service._isAuthVerified.value -> {
                Napier.d(message = "Service ready - initiating token verification", tag = "[Auth]")
                service.verifyAndRefreshToken()
            }

            started && tokenLoaded && service._isAuthVerified.value -> {
                Napier.d(message = "Auth verified - starting background token refresh", tag = "[Auth]")
                service.startTokenRefresher()
            }
        }
    }
}
