package com.ixnebex.huozhongvpn.ViewModels

import kotlinx.serialization.Serializable

/**
 * 错误响应数据类
 */
@Serializable
data class ErrorResponse(
    /**
     * 错误消息
     */
    val message: String,
    
    /**
     * 状态码
     */
    val status: Int? = null,
    
    /**
     * 错误代码
     */
    val errorCode: String? = null
)
