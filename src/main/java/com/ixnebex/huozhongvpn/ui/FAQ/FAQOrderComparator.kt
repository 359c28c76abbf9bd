/*
 * Orders FAQ entries by their order field, ascending, using compareValues.
 */
package com.ixnebex.huozhongvpn.ui.FAQ

import com.ixnebex.huozhongvpn.Network.AllFAQ

class FAQOrderComparator : Comparator<AllFAQ> {
    override fun compare(first: AllFAQ, second: AllFAQ): Int {
        return compareValues(first.order, second.order)
    }
}
