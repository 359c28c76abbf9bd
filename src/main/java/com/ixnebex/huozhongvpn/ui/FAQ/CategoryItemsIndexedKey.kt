/*
 * Builds a list item key by passing the index and the item at that index to key.
 */
package com.ixnebex.huozhongvpn.ui.FAQ

private class CategoryItemsIndexedKey(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(i: Int): Any? {
        return key(i, items[i])
    }
}
