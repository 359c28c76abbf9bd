/*
 * Orders values by the order field of AllFAQ, casting both sides; a non-AllFAQ value throws
 * ClassCastException.
 */
package com.ixnebex.huozhongvpn.ui.HelpCentre

import com.ixnebex.huozhongvpn.Network.AllFAQ

import java.util.Comparator

class AllFaqOrderComparator<T> :
    Comparator<T> {
    override fun compare(
        a: T,
        b: T
    ): Int {
        return compareValues(
                (a as AllFAQ).order,
                (b as AllFAQ).order
            )
    }
}
