/*
 * Maps an index to the contentType of the item at that index in items.
 */
package com.ixnebex.huozhongvpn.ui.Ticket

class ChatPanelItemContentTypeFunction(
    private val contentType: (String) -> Any?,
    private val items: List<String>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
