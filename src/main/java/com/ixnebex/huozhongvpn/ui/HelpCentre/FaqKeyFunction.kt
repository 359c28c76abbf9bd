/*
 * Adapts a key lambda that takes (index, item) into an index-only function by first looking up the
 * item in items.
 */
package com.ixnebex.huozhongvpn.ui.HelpCentre

import com.ixnebex.huozhongvpn.Network.AllFAQ

import kotlin.jvm.functions.Function1

class FaqKeyFunction(private val key: (Int, AllFAQ) -> Any, private val items: List<AllFAQ>) :
    Function1<Int, Any?> {
    override fun invoke(
        index: Int
    ): Any {
        return key(
                index,
                items[index]
            )
    }
}
