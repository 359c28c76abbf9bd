/*
 * Serializable record pairing a poster identifier with a poster name.
 */
package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

@Serializable
data class PosterList(
    val posterId: String,
    val posterName: String,
)
