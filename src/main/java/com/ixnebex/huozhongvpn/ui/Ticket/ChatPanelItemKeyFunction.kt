/*
 * Maps an index to the key computed for the item at that index.
 */
package com.ixnebex.huozhongvpn.ui.Ticket

class ChatPanelItemKeyFunction(
    private val key: (String) -> Any?,
    private val items: List<String>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
