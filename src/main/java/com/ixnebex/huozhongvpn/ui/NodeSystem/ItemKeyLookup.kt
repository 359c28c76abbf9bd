/*
 * Adapts a key function that takes an index and its item string into an index-only key lookup for
 * lazy lists.
 */
package com.ixnebex.huozhongvpn.ui.NodeSystem

/**
 * itemsIndexed(_, key = {}...)
 */
class ItemKeyLookup(
    private val key: (Int, String) -> Any,
    private val items: List<String>
) : (Int) -> Any {
    override operator fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
