/*
 * Serializable bundle pairing one ViewBox coordinate frame with an ordered list of RegionData.
 */
package com.ixnebex.huozhongvpn.ui.Home

import kotlinx.serialization.Serializable

@Serializable
data class WorldMapData(
    val viewBox: ViewBox,
    val regions: List<RegionData>
)
