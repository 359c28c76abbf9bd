package com.ixnebex.huozhongvpn.ViewModels

/**
 * 地图状态
 */
data class MapState(
    val offsetX: Float = 0f,
    val offsetY: Float = 0f,
    val scale: Float = 1f,
    val isInitialized: Boolean = false,
    val lastRegionId: String? = null
)
