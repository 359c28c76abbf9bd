package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

/**
 * Body of POST /users; the optional fields are left out of the form when blank.
 */
@Serializable
data class RegisterRequest(
    val username: String,
    val password: String,
    val firstName: String? = null,
    val lastName: String? = null,
    val email: String? = null,
    val promoCode: String? = null,
    val udid: String? = null
)
