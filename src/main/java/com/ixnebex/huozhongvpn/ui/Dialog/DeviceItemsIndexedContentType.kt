package com.ixnebex.huozhongvpn.ui.Dialog

/**
 * LazyListScope.itemsIndexed(contentType = ...) callback: the default content type is null.
 */
internal class DeviceItemsIndexedContentType(private val items: List<*>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // The item is read only for the bounds check, and its value is discarded.
        items[index]
        return null
    }
}
