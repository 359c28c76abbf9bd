/*
 * A key function that returns null for any plan passed to it.
 */
package com.ixnebex.huozhongvpn.ui.CreditSystem

import com.ixnebex.huozhongvpn.Network.CreditPlans

internal object NullItemKey : (CreditPlans?) -> Any? {
    override fun invoke(item: CreditPlans?): Nothing? = null
}
