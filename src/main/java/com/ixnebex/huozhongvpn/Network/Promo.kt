/*
 * Serializable promo reply whose status and message have no defaults, so both must be present.
 */
package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

@Serializable
data class Promo(
    val status: String,
    val message: String,

)
