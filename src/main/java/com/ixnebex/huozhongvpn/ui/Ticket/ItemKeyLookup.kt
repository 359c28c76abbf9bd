package com.ixnebex.huozhongvpn.ui.Ticket

/**
 * Index-based wrapper for items(key=): applies the key function to the item at the given index.
 */
class ItemKeyLookup(private val key: (Any?) -> Any?, private val items: List<Any?>) : Function1<Int, Any?> {
    /**
     * index must be within items. Keys must be unique within the list, as LazyColumn requires.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}
