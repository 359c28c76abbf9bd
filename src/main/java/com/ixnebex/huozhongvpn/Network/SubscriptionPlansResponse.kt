package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

/**
 * GET /v1/plans/me; responseCode 1000 means OK.
 */
@Serializable
data class SubscriptionPlansResponse(
    val responseCode: Int,
    val data: List<SubscriptionPlan>? = null
)
