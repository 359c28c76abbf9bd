/*
 * Holds one announcement decoded by kotlinx.serialization, with optional plain and Zh text fields
 * and an optional category.
 */
package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

/**
 * Decoding fails if announcementId, the times, status or order is missing; absent text fields
 * become empty strings.
 */
@Serializable
	data class Announcement(
	val announcementId: String,
	val announcementTitle: String? = "",
	val announcementContent: String? = "",
	val announcementTitleZh: String? = "",
	val announcementContentZh: String? = "",
	val modifiedTime: Long,
	val createdTime: Long,
	val announcementStatus: Boolean,
	val announcementOrder: Int,
	val category: AnnouncementCategory? = null
	)
