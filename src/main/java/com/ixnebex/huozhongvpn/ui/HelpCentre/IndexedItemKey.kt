/*
 * Adapts a key function taking (index, item) into one taking only the index, by looking up
 * items[index].
 */
package com.ixnebex.huozhongvpn.ui.HelpCentre

class IndexedItemKey<T>(
    private val key: (Int, T) -> Any,
    private val items: List<T>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key.invoke(index, items[index])
}
