/*
 * Content-type function that returns null for any item it receives.
 */
package com.ixnebex.huozhongvpn.ui.Ticket

object NullItemContentType : (Any?) -> Void? {
    override fun invoke(item: Any?): Void? = null
}
