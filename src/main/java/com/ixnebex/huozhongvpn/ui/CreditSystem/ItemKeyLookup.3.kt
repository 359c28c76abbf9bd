/*
 * Looks up the item at an index and returns key applied to it.
 */
package com.ixnebex.huozhongvpn.ui.CreditSystem

/**
 * 按索引取列表项，并返回其 key
 */
internal class ItemKeyLookup<T>(
    private val key: (T) -> Any,
    private val items: List<T>
) : Function1<Int, Any> {
    override operator fun invoke(index: Int): Any {
        return key(items[index])
    }
}
