/*
 * Serializable record of one point-history entry.
 */
package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

/**
 * Only referralTier may be null, and no field has a default, so every field must be present when
 * decoding.
 */
@Serializable
data class CreditHistory(
    val pointHistoryId: Long,
    val title: String,
    val referralTier: String?,
    val pointHistoryCategory: String,
    val description: String,
    val relatedPoints: Long,
    val createdAt: Long
)
