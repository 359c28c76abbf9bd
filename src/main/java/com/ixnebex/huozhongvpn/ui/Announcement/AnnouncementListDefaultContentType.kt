/*
 * This content-type function returns null for every announcement, so all items share one type.
 */
package com.ixnebex.huozhongvpn.ui.Announcement

import com.ixnebex.huozhongvpn.Network.Announcements

object AnnouncementListDefaultContentType : (Announcements) -> Any? {
    override fun invoke(item: Announcements): Any? {
        return null
    }
}
