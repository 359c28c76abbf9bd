/*
 * Turns a content-type function that works on a plan into one that works on a list index, by
 * reading the plan at that index first.
 */
package com.ixnebex.huozhongvpn.ui.CreditSystem

import com.ixnebex.huozhongvpn.Network.CreditPlans

internal class ItemContentTypeLookup(
    private val contentType:(CreditPlans?) -> Any?,
    private val items: List<CreditPlans?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
