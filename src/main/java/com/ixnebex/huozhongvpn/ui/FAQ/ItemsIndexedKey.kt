/*
 * Turns an (index, FAQ) key function into a key lookup by index alone.
 */
package com.ixnebex.huozhongvpn.ui.FAQ

import com.ixnebex.huozhongvpn.Network.AllFAQ

class ItemsIndexedKey(private val key: (Int, AllFAQ) -> Any, private val items: List<AllFAQ>) : (Int) -> Any {
    override fun invoke(index: Int): Any = key.invoke(index, items[index])
}
