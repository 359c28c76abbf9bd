/*
 * Returns key of items[index]; an index outside the list throws.
 */
package com.ixnebex.huozhongvpn.ui.Ticket

class ItemKeyLookupSecond(private val key: (Any?) -> Any?, private val items: List<Any?>) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = key(items[index])
}
