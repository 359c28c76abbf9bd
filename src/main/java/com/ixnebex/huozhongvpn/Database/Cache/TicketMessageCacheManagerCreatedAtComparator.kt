package com.ixnebex.huozhongvpn.Database.Cache

// Orders cached messages by creation time, newest first.
class TicketMessageCacheManagerCreatedAtComparator<T> : java.util.Comparator<CachedTicketMessage> {
    override fun compare(a: CachedTicketMessage, b: CachedTicketMessage): Int {
        // Arguments are swapped so the later createdAt sorts first.
        return compareValues(b.createdAt, a.createdAt)
    }
}
