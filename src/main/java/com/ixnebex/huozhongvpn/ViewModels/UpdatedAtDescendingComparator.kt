/*
 * Sorts chats by updatedAt with the arguments to compareValues swapped, so larger timestamps come
 * first.
 */
package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.Network.AIChat

import java.util.Comparator

private class UpdatedAtDescendingComparator : Comparator<AIChat> {
    override fun compare(a: AIChat, b: AIChat): Int {
        // Descending by updatedAt (newest first)
        return compareValues(b.updatedAt, a.updatedAt)
    }
}
