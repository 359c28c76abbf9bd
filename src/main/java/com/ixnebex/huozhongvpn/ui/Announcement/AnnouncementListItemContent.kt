/*
 * Renders the announcement at one index of the list as an AnnouncementItem.
 */
package com.ixnebex.huozhongvpn.ui.Announcement

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.ixnebex.huozhongvpn.Network.Announcements

@Composable
fun LazyItemScope.AnnouncementListItemContent(
    items: List<Announcements>,
    index: Int,
    isDarkTheme: Boolean,
    scale: Float,
    onAnnouncementClick: (Announcements) -> Unit,
    currentLocale: String
) {
    val announcement = items[index]
    // The click lambda captures this announcement, so onAnnouncementClick receives the entry that
    // was tapped; index must lie within items.
    AnnouncementItem(
        announcement = announcement,
        isDarkTheme = isDarkTheme,
        scale = scale,
        onClick = { onAnnouncementClick(announcement) },
        currentLocale = currentLocale
    )
}
