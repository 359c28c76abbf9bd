package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

/**
 * 所有节点信息
 * @param ip 节点IP
 * @param nameCn 中文名
 * @param nameEn 英文名
 * @param tagCn 标签
 * @param status 状态
 */
@Serializable
data class AllNodes(
    val nodeId: Long,
    val ip: String,
    val regionNameCn: String,
    val regionNameEn: String,
    val nameCn: String,
    val nameEn: String,
    val tagCn: String,
    val tagEn: String,
    val status: String,
    val nodeLevel: String,
    val mappings: List<AllNodesMapping>? = null,
    val ispOptions: List<String>? = null,
)
