/*
 * Outcome of an iOS payment: a success flag and an optional JWS token.
 */
package com.ixnebex.huozhongvpn

data class IosPaymentResult(
    val success: Boolean,
    val jwsToken: String?
)
