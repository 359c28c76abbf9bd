/*
 * One shared function object that maps any item, including null, to null.
 */
package com.ixnebex.huozhongvpn.ui.CreditSystem

object NullLookup : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
