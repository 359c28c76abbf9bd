/*
 * Returns contentType of items[index]; an index outside the list throws.
 */
package com.ixnebex.huozhongvpn.ui.Ticket

class ItemContentTypeLookup(private val contentType: (Any?) -> Any?, private val items: List<Any?>) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
