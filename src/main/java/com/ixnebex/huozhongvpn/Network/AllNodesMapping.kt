package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

//落地节点与中转节点映射关系
@Serializable
data class AllNodesMapping(
    val serverId: String,                   // 落地节点ID
    val portToNextServer: Int,               // 落地节点对应的中转出口端口
    val isUsable: Boolean                    // 该映射关系是否可用
)
