package com.ixnebex.huozhongvpn.Database.Cache

import com.ixnebex.huozhongvpn.Network.ActiveAnnouncements
import com.ixnebex.huozhongvpn.Network.Announcements
import kotlinx.datetime.Clock

/**
 * cachedAt is not carried over, so the cache age is lost once converted.
 */
fun CachedActiveAnnouncement.toActiveAnnouncement() = ActiveAnnouncements(
    announcementId = this.announcementId,
    announcementTitle = this.announcementTitle,
    announcementContent = this.announcementContent,
    modifiedTime = this.modifiedTime,
    createdTime = this.createdTime,
    announcementStatus = this.announcementStatus,
    announcementOrder = this.announcementOrder
)

fun CachedAnnouncement.toAnnouncement() = Announcements(
    announcementId = this.announcementId,
    announcementTitle = this.announcementTitle,
    announcementContent = this.announcementContent,
    modifiedTime = this.modifiedTime,
    createdTime = this.createdTime,
    announcementStatus = this.announcementStatus,
    announcementOrder = this.announcementOrder
)

/**
 * cachedAt is stamped with the current time at conversion, not taken from modifiedTime or
 * createdTime. Converting the same announcement twice gives different cachedAt values.
 */
fun ActiveAnnouncements.toCachedActiveAnnouncement() = CachedActiveAnnouncement(
    announcementId = this.announcementId,
    announcementTitle = this.announcementTitle,
    announcementContent = this.announcementContent,
    modifiedTime = this.modifiedTime,
    createdTime = this.createdTime,
    announcementStatus = this.announcementStatus,
    announcementOrder = this.announcementOrder,
    cachedAt = Clock.System.now().toEpochMilliseconds()
)

/**
 * Same stamping rule as above: cachedAt records when this copy was made, in epoch milliseconds.
 */
fun Announcements.toCachedAnnouncement() = CachedAnnouncement(
    announcementId = this.announcementId,
    announcementTitle = this.announcementTitle,
    announcementContent = this.announcementContent,
    modifiedTime = this.modifiedTime,
    createdTime = this.createdTime,
    announcementStatus = this.announcementStatus,
    announcementOrder = this.announcementOrder,
    cachedAt = Clock.System.now().toEpochMilliseconds()
)
