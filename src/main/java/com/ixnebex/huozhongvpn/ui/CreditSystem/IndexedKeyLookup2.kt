/*
 * Passes an index and the item at it to key, returning the result as the key.
 */
package com.ixnebex.huozhongvpn.ui.CreditSystem

/**
 * 按索引取列表项，并以索引和该项求出 key
 */
internal class IndexedKeyLookup2<T>(
    private val key: (index: Int, item: T) -> Any,
    private val items: List<T>
) : Function1<Int, Any> {
    override operator fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
