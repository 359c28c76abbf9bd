package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

// 下载链接数据
@Serializable
data class DownloadLinks(
    val regularLink: String?,
    val paidLink: String?,
    val kafkaEventId: String?,
    val status: DownloadLinkStatus
)
