/*
 * Describes one row of the cached_announcements table, keyed by announcementId. Each row holds
 * optional titles and content in two languages, optional category details, and the time the row
 * was cached.
 */
package com.ixnebex.huozhongvpn.Database.Cache

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "cached_announcements")
data class CachedAnnouncement(
    @PrimaryKey
    val announcementId: String,

    val announcementTitle: String?,

    val announcementContent: String?,

    val announcementTitleZh: String?,

    val announcementContentZh: String?,

    val modifiedTime: Long,

    val createdTime: Long,

    val announcementStatus: Boolean,

    val announcementOrder: Int,

    val categoryId: String?,

    val categoryName: String?,

    val categoryChineseName: String?,

    val cacheTimestamp: Long      // 缓存时间戳
)
