/*
 * Turns a two-argument key function into a per-index key lookup over the given items.
 */
package com.ixnebex.huozhongvpn.ui.SupportCentre

import kotlin.jvm.functions.Function1

class SupportCentreItemKeyFunction(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>
) : Function1<Int, Any> {

    override fun invoke(index: Int): Any {
        return key.invoke(index, items[index])
    }
}
