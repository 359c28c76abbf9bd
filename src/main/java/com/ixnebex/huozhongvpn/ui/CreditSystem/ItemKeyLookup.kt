/*
 * Turns a key function that works on a plan into an index lookup. An index outside the list
 * throws.
 */
package com.ixnebex.huozhongvpn.ui.CreditSystem

import com.ixnebex.huozhongvpn.Network.CreditPlans

internal class ItemKeyLookup(
    private val key: (CreditPlans?) -> Any,
    private val items: List<CreditPlans?>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
