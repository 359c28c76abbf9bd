/*
 * Turns a per-item key function into one that takes an index, applying it to items[index].
 */
package com.ixnebex.huozhongvpn.ui.CreditSystem

class IndexedItemKey(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
