/*
 * Serializable user record for kotlinx.serialization, where flow, encryption and level are
 * optional and default to null when absent.
 */
package com.ixnebex.huozhongvpn.VPN

import kotlinx.serialization.Serializable

@Serializable
data class User(
    val id: String,
    val alterId: Int,
    val email: String,
    val flow: String? = null,
    val encryption: String? = null,
    val security: String,
    val level: Int? = null
)
