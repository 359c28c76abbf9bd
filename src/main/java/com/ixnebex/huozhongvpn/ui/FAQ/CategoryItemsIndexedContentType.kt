/*
 * Returns null as the content type for each index; an out-of-range index throws.
 */
package com.ixnebex.huozhongvpn.ui.FAQ

private class CategoryItemsIndexedContentType(
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(i: Int): Any? {
        items[i]
        return null
    }
}
