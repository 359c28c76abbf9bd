/*
 * Models one announcement: title, content entries, creation and modification timestamps, status
 * flag and ordering value.
 */
package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

/**
 * Serialization requires AnnouncementContent to be serializable too.
 */
@Serializable
data class Announcements(
  val announcementId: String,
  val announcementTitle: String,
  val announcementContent: MutableList<AnnouncementContent>,
  val modifiedTime: Long,
  val createdTime: Long,
  val announcementStatus: Boolean,
  val announcementOrder: Int,
)
