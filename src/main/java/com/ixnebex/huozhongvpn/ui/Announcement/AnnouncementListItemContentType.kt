/*
 * Turns a per-announcement content-type function into an index-based one by calling
 * contentType(items[index]).
 */
package com.ixnebex.huozhongvpn.ui.Announcement

import com.ixnebex.huozhongvpn.Network.Announcements

class AnnouncementListItemContentType(
    private val contentType: (Announcements) -> Any?,
    private val items: List<Announcements>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? =
        contentType(items[index])
}
