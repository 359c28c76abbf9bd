package com.ixnebex.huozhongvpn.Database.Cache

import com.ixnebex.huozhongvpn.Network.ActiveAnnouncements
import com.ixnebex.huozhongvpn.Network.Announcements
import kotlinx.datetime.Clock

/**
 * cacheTimestamp is not carried over, so the cache age is lost once converted.
 */
fun CachedActiveAnnouncement.toActiveAnnouncement() = ActiveAnnouncements(
    announcementId = this.announcementId,
    announcementTitle = this.announcementTitle,
    announcementContent = this.announcementContent,
    announcementTitleZh = this.announcementTitleZh,
    announcementContentZh = this.announcementContentZh,
    modifiedTime = this.modifiedTime,
    createdTime = this.createdTime,
    announcementStatus = this.announcementStatus,
    announcementOrder = this.announcementOrder
)

/**
 * The content blocks are stored as their JSON list in the announcementContent column.
 */
fun CachedAnnouncement.toAnnouncement() = Announcements(
    announcementId = this.announcementId,
    announcementTitle = this.announcementTitle ?: "",
    announcementContent = this.announcementContent
        ?.let { AnnouncementTypeConverters().toAnnouncementContentList(it).toMutableList() } ?: mutableListOf(),
    modifiedTime = this.modifiedTime,
    createdTime = this.createdTime,
    announcementStatus = this.announcementStatus,
    announcementOrder = this.announcementOrder
)

/**
 * cacheTimestamp is stamped with the current time at conversion, not taken from modifiedTime or
 * createdTime. Converting the same announcement twice gives different cacheTimestamp values.
 */
fun ActiveAnnouncements.toCachedActiveAnnouncement() = CachedActiveAnnouncement(
    announcementId = this.announcementId,
    announcementTitle = this.announcementTitle,
    announcementContent = this.announcementContent,
    announcementTitleZh = this.announcementTitleZh,
    announcementContentZh = this.announcementContentZh,
    modifiedTime = this.modifiedTime,
    createdTime = this.createdTime,
    announcementStatus = this.announcementStatus,
    announcementOrder = this.announcementOrder,
    cacheTimestamp = Clock.System.now().toEpochMilliseconds()
)

/**
 * Same stamping rule as above: cacheTimestamp records when this copy was made, in epoch
 * milliseconds. Announcements has no Chinese texts or category, so those columns stay null.
 */
fun Announcements.toCachedAnnouncement() = CachedAnnouncement(
    announcementId = this.announcementId,
    announcementTitle = this.announcementTitle,
    announcementContent = AnnouncementTypeConverters().fromAnnouncementContentList(this.announcementContent),
    announcementTitleZh = null,
    announcementContentZh = null,
    modifiedTime = this.modifiedTime,
    createdTime = this.createdTime,
    announcementStatus = this.announcementStatus,
    announcementOrder = this.announcementOrder,
    categoryId = null,
    categoryName = null,
    categoryChineseName = null,
    cacheTimestamp = Clock.System.now().toEpochMilliseconds()
)
