/*
 * A serializable announcement category: an id plus two display names.
 */
package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

@Serializable
data class AnnouncementCategory(
    val categoryId: String,
    val categoryName: String,
    val categoryChineseName: String
)
