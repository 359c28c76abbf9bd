/*
 * A content-type function that ignores the plan it gets and returns null for every input.
 */
package com.ixnebex.huozhongvpn.ui.CreditSystem

import com.ixnebex.huozhongvpn.Network.CreditPlans

internal object NullItemContentType : (CreditPlans?) -> Any? {
    override fun invoke(item: CreditPlans?): Nothing? {
        return null
    }
}
