/*
 * Serializable redemption plan that trades points for a role.
 */
package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

/**
 * No field has a default, so decoding requires all of them.
 */
@Serializable
data class CreditPlans(
    val redemptionId: Long,
    val title: String, //英文方案
    val chineseTitle: String, //中文方案
    val pointsRequired: Long, //需積分
    val role: String, //轉換身分
    val duration: Int,
    val isEnabled: Boolean, //是否啟用
    val redemptionOrder: Int, //轉換順序
)
