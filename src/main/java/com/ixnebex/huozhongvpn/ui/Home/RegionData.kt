/*
 * Serializable region record with id, and path and color as strings.
 */
package com.ixnebex.huozhongvpn.ui.Home

import kotlinx.serialization.Serializable

@Serializable
data class RegionData(
    val id: String,
    val path: String,
    val color: String
)
