/*
 * Content-type lookup for indexed lazy list items that returns null for every in-range index.
 */
package com.ixnebex.huozhongvpn.ui.NodeSystem

/**
 * itemsIndexed(_, contentType = {}...)，默认为 null
 */
class ItemContentTypeLookup(
    private val items: List<String>
) : (Int) -> Any? {
    override operator fun invoke(index: Int): Any? {
        // An out-of-range index still throws here.
        items[index]
        return null
    }
}
