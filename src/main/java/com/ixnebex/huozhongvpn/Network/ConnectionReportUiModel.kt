/*
 * Holds one connection session's summary figures as an immutable value that kotlinx.serialization
 * can encode and decode.
 */
package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

/**
 * Property names become the serialized keys, so renaming a field breaks compatibility with
 * previously encoded data.
 */
@Serializable
data class ConnectionReportUiModel(
    val regionName: String,           // 地区名称
    val nodeName: String,             // 节点编号
    val ipAddress: String,            // IP 地址
    val connectionDuration: Long,     // 连接时长
    val avgUploadSpeed: Double,       // 平均上传速度
    val avgDownloadSpeed: Double,     // 平均下载速度
    val sessionUsageMB: Double        // 本次上网流量（MB）
)
