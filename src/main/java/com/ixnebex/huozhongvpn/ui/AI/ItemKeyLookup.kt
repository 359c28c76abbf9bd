/*
 * Adapts a per-item key function to lookup by index within `items`.
 */
package com.ixnebex.huozhongvpn.ui.AI

private class ItemKeyLookup(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
