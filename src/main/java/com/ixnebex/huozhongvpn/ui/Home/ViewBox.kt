/*
 * Serializable rectangle given by its minimum corner plus width and height, all floats.
 */
package com.ixnebex.huozhongvpn.ui.Home

import kotlinx.serialization.Serializable

@Serializable
data class ViewBox(
    val minX: Float,
    val minY: Float,
    val width: Float,
    val height: Float
)
