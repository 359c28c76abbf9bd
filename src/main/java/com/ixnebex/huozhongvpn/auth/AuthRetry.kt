/*
 * Suspends for delayMillis, then reruns token verification; cancellation during the delay skips
 * it.
 */
package com.ixnebex.huozhongvpn.auth

import kotlinx.coroutines.delay

internal suspend fun retryVerification(service: AuthenticationService, delayMillis: Long) {
    delay(delayMillis)
    service.verifyAndRefreshToken()
}
