/*
 * Gives null content type for every index, though reading items[index] still throws when out of
 * range.
 */
package com.ixnebex.huozhongvpn.ui.CreditSystem

private class IndexedNullContentType(private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
