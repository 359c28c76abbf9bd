package com.ixnebex.huozhongvpn.Database.Cache

import androidx.room.Entity
import androidx.room.PrimaryKey

// 活动公告缓存实体
@Entity(tableName = "cached_active_announcements")
data class CachedActiveAnnouncement(
    @PrimaryKey val announcementId: String,
    val announcementTitle: String?,
    val announcementContent: String?,
    val announcementTitleZh: String?, // 中文标题
    val announcementContentZh: String?, // 中文内容
    val modifiedTime: Long,
    val createdTime: Long,
    val announcementStatus: Boolean,
    val announcementOrder: Int,
    val cacheTimestamp: Long // 缓存时间戳
)
