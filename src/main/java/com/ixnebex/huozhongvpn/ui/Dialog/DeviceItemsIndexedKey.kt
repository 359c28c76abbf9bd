/*
 * Gives each lazy-list item its key by passing the index and its item to the key function.
 */
package com.ixnebex.huozhongvpn.ui.Dialog

/**
 * LazyListScope.itemsIndexed(key = ...) callback.
 */
internal class DeviceItemsIndexedKey(
    private val key: (Int, Any?) -> Any?,
    private val items: List<*>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(index, items[index])
}
