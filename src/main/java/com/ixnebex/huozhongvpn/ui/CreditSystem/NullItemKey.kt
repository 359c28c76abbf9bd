/*
 * Key function that ignores its item and always returns null.
 */
package com.ixnebex.huozhongvpn.ui.CreditSystem

object NullItemKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
