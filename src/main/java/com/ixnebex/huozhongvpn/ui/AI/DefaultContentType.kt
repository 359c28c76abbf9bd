/*
 * Singleton function that returns null for any value, ignoring its argument.
 */
package com.ixnebex.huozhongvpn.ui.AI

private object DefaultContentType : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = null
}
