/*
 * Turns a per-announcement key function into an index-based one that returns key(items[index]).
 */
package com.ixnebex.huozhongvpn.ui.Announcement

import com.ixnebex.huozhongvpn.Network.Announcements

class AnnouncementListItemKey(
    private val key: (Announcements) -> Any,
    private val items: List<Announcements>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any =
        key(items[index])
}
