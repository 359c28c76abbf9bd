package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

/**
 * 创建 AI 聊天请求的 Data Class。
 *
 * @Serializable 注解：
 * ========================
 * 这是 `kotlinx.serialization` 库的注解，它告诉编译器这个类可以被自动转换为 JSON 等格式。
 */
@Serializable
data class CreateAIChatRequest(
    val deviceModel: String,  // 设备型号
    val deviceType: String,   // 设备类型
    val appVersion: String,   // 应用版本
    val osVersion: String,    // 操作系统版本
    val deviceOS: String      // 设备操作系统
)
