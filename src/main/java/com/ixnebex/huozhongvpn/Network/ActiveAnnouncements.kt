/*
 * Serializable announcement record with paired text fields, two Long timestamps, a Boolean status
 * and an Int order.
 */
package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

/**
 * Missing text keys decode to empty strings, but an explicit null stays null; the other fields are
 * required.
 */
@Serializable
data class ActiveAnnouncements(
    val announcementId: String,
    val announcementTitle: String? = "",
    val announcementContent: String? = "",
    val announcementTitleZh: String? = "",
    val announcementContentZh: String? = "",
    val modifiedTime: Long,
    val createdTime: Long,
    val announcementStatus: Boolean,
    val announcementOrder: Int,
)
