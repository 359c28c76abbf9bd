package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

// 取消账号注销的响应模型
@Serializable
data class CancelAccountDeregistrationResponse(
    val status: String,
    val message: String
)
