package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.Network.Message

/**
 * Comparator for sorting messages by creation time (earliest first).
 */
internal class FetchMessagesSortComparator: Comparator<Message> {
    /**
     * Equal createdAt gives 0, and compareValues puts a null createdAt first.
     */
    override fun compare(
        a: Message,
        b: Message
    ): Int = compareValues(a.createdAt, b.createdAt)
}
