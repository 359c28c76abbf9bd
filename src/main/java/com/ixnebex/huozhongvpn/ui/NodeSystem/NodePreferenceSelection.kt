package com.ixnebex.huozhongvpn.ui.NodeSystem

import kotlinx.serialization.Serializable

/**
 * 选中的节点信息
 */
@Serializable
data class NodePreferenceSelection(
    val nodeId: Long?,
    val nodeIp: String?,
    val regionNameCn: String?,//地区名称中文
    val regionNameEn: String?,//地区名称英文
    val nameCn: String?,//中文节点名
    val nameEn: String?,//英文节点名
    val nodeLevel: String?//节点等级
)
