package com.ixnebex.huozhongvpn.ui.CreditSystem

// Maps a list index to the key of the item at that position.
class ItemKeyLookup(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {

    /**
     * Throws if the index is outside items. The key may be null.
     */
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
