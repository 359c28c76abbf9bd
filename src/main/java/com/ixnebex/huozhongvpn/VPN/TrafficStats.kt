package com.ixnebex.huozhongvpn.VPN

// 当前网速结构体类
data class TrafficStats(
    val uploadSpeed: Double,      // 当前上传速度
    val downloadSpeed: Double,    // 当前下载速度
    val avgUploadSpeed: Double = 0.0,    // 平均上传速度
    val avgDownloadSpeed: Double = 0.0,  // 平均下载速度
    val sessionUsageBytes: Long = 0,     // 当前会话产生流量 (字节)
    val sessionUsageMB: Double = 0.0    // 当前会话产生流量 (MB)
)
