/*
 * Gives every list entry the same null content type, after first reading the item at that index.
 */
package com.ixnebex.huozhongvpn.ui.FAQ

import com.ixnebex.huozhongvpn.Network.AllFAQ

class ItemsIndexedContentType(private val items: List<AllFAQ>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
