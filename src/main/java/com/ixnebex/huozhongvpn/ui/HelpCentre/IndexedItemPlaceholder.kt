/*
 * Maps any index to null, but still reads items[index], so an out-of-range index throws.
 */
package com.ixnebex.huozhongvpn.ui.HelpCentre

class IndexedItemPlaceholder<T>(
    private val items: List<T>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
