package com.ixnebex.huozhongvpn.logging

/**
 * As a data class, entries with identical fields compare equal even if logged separately.
 */
data class DeveloperLog(
    val timestamp: String,      // 时间戳
    val level: LogLevel,        // 日志级别
    val tag: String,            // 日志标签
    val message: String,        // 日志消息
    val threadName: String? = null  // 线程名 (可选)
)
