package com.ixnebex.huozhongvpn.ui.CreditSystem

// Maps a list index to the content type of the item at that position.
class ItemContentTypeLookup(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {

    /**
     * Throws if the index is outside items. The type may be null.
     */
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
