/*
 * Turns a per-item content-type function into one that takes an index, applying it to
 * items[index].
 */
package com.ixnebex.huozhongvpn.ui.CreditSystem

class IndexedContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
