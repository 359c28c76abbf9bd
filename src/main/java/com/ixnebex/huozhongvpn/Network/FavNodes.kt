/*
 * Holds one node record with paired Cn and En name, tag and region fields, and is decoded and
 * encoded through kotlinx.serialization.
 */
package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

/**
 * Every property except serverMappings lacks a default, so decoding fails if any of them is
 * missing from the input; a missing serverMappings becomes null.
 */
@Serializable
data class FavNodes(
    val id: Long,
    val nameCn: String,
    val nameEn: String,
    val tagCn: String,
    val tagEn: String,
    val description: String,

    val visibility: Boolean,
    val supportedPlatforms: String,
    val regionId: Int,
    val regionNameCn: String,
    val regionNameEn: String,
    val nodeLevel: String,
    val isPaidUserOnly: Boolean,
    val status: String,

    val serverMappings: List<FavNodesMapping>? = null
)
