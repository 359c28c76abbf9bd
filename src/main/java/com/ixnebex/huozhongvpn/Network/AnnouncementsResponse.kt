package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

/**
 * One page of GET /announcements (Spring page).
 */
@Serializable
data class AnnouncementsResponse(
    val content: List<Announcement>,
    val totalPages: Int = 1,
    val last: Boolean = true
)

/**
 * GET /announcements/active.
 */
@Serializable
data class ActiveAnnouncementsResponse(
    val content: List<ActiveAnnouncements>
)
