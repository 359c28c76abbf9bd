/*
 * Returns null as the key for every item it is given.
 */
package com.ixnebex.huozhongvpn.ui.Ticket

object ChatPanelNullKeyFunction : Function1<Any?, Any?> {
    override fun invoke(item: Any?): Any? {
        return null
    }
}
