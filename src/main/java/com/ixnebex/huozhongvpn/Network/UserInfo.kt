package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

// 用户信息数据类
@Serializable
data class UserInfo(
    val clientIp: String,
    val id: String,
    val username: String,
    val fullname: String?,
    val email: String?,
    val role: String,
    val membershipExpiry: Long?,
    val isVerified: Boolean,
    val registrationDate: String,
    val accountStatus: String?,
    val scheduledDeletionTime: Long?
)
