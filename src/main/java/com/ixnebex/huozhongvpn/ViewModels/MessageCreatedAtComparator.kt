/*
 * Orders messages by ascending createdAt, so a sort using this comparator puts earlier messages
 * first.
 */
package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.Network.Message

internal class MessageCreatedAtComparator<T> : Comparator<Message> {
    override fun compare(a: Message, b: Message) = compareValues(a.createdAt, b.createdAt)
}
