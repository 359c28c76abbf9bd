/*
 * Serializable wrapper for a single Long user point limit.
 */
package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

@Serializable
data class CreditLimitValue(
    val userPointLimit: Long
)
