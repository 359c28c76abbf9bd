package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

/**
 * Node region with its identity (`id`, `nameCn`, `nameEn`, `orderNum`).
 */
@Serializable
data class NodesRegion(
    val id: Int,
    val nameCn: String,
    val nameEn: String,
    val orderNum: Int
)
