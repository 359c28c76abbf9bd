/*
 * Gives a list index a key: it reads items at that index, which throws when the index is out of
 * range, then returns null.
 */
package com.ixnebex.huozhongvpn.ui.SupportCentre

class ItemsIndexedKey(
    private val items: List<String>
): Function1<Int, Any?> {

    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
