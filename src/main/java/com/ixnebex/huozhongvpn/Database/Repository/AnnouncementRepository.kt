package com.ixnebex.huozhongvpn.Database.Repository

import com.ixnebex.huozhongvpn.Database.Cache.CachedActiveAnnouncement
import com.ixnebex.huozhongvpn.Database.Cache.CachedAnnouncement
import com.ixnebex.huozhongvpn.Network.ActiveAnnouncements
import com.ixnebex.huozhongvpn.Network.Announcement
import com.ixnebex.huozhongvpn.Network.AnnouncementCategory

/**
 * Extensiones para conversión
 */

// CachedActiveAnnouncement → ActiveAnnouncements
fun CachedActiveAnnouncement.toActiveAnnouncement() = ActiveAnnouncements(
    announcementId = announcementId,
    announcementTitle = announcementTitle,
    announcementContent = announcementContent,
    announcementTitleZh = announcementTitleZh,
    announcementContentZh = announcementContentZh,
    modifiedTime = modifiedTime,
    createdTime = createdTime,
    announcementStatus = announcementStatus,
    announcementOrder = announcementOrder
)

// CachedAnnouncement → Announcement
fun CachedAnnouncement.toAnnouncement() = Announcement(
    announcementId = announcementId,
    announcementTitle = announcementTitle,
    announcementContent = announcementContent,
    announcementTitleZh = announcementTitleZh,
    announcementContentZh = announcementContentZh,
    modifiedTime = modifiedTime,
    createdTime = createdTime,
    announcementStatus = announcementStatus,
    announcementOrder = announcementOrder,
    category = if (categoryId != null) {
        // A category is rebuilt only when categoryId was cached, so a row saved without a category
        // comes back with category null. The cached names may be null while the id is present;
        // they become empty strings rather than dropping the category. Going the other way,
        // toCached splits the category into three nullable columns, so an announcement with no
        // category stores all three as null.
        AnnouncementCategory(
            categoryId = categoryId,
            categoryName = categoryName ?: "",
            categoryChineseName = categoryChineseName ?: ""
        )
    } else null
)

// Announcement → CachedAnnouncement
private fun Announcement.toCached(timestamp: Long) = CachedAnnouncement(
    announcementId = announcementId,
    announcementTitle = announcementTitle,
    announcementContent = announcementContent,
    announcementTitleZh = announcementTitleZh,
    announcementContentZh = announcementContentZh,
    modifiedTime = modifiedTime,
    createdTime = createdTime,
    announcementStatus = announcementStatus,
    announcementOrder = announcementOrder,
    categoryId = category?.categoryId,
    categoryName = category?.categoryName,
    categoryChineseName = category?.categoryChineseName,
    cachedAt = timestamp
)

// ActiveAnnouncements → CachedActiveAnnouncement
private fun ActiveAnnouncements.toCached(timestamp: Long) = CachedActiveAnnouncement(
    announcementId = announcementId,
    announcementTitle = announcementTitle,
    announcementContent = announcementContent,
    announcementTitleZh = announcementTitleZh,
    announcementContentZh = announcementContentZh,
    modifiedTime = modifiedTime,
    createdTime = createdTime,
    announcementStatus = announcementStatus,
    announcementOrder = announcementOrder,
    cachedAt = timestamp
)
