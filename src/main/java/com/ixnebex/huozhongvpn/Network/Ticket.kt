package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

/**
 * Fields without defaults must be present when decoding; version and userEmail default to null, so
 * the JSON may omit them.
 */
@Serializable
data class Ticket(
    val workOrderId: String,             // 工单 ID
    val title: String,                   // 工单标题
    val replyStatus: String,             // 回复状态
    val submissionTime: Long,            // 提交时间
    val deviceModel: String,             // 设备型号
    val deviceType: String,              // 设备类型
    val version: String? = null,         // 版本（可为空）
    val userId: String,                  // 用户 ID
    val userEmail: String? = null,       // 用户邮箱（可能为空）
    val membershipType: String,          // 会员类型
    val username :String,                // 用户名
)
