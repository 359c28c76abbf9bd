/*
 * Orders poster list entries by posterName, ascending, using compareValues, which places nulls
 * first.
 */
package com.ixnebex.huozhongvpn.Database.Cache

import com.ixnebex.huozhongvpn.Network.PosterList

internal class PosterListNameComparator : Comparator<PosterList> {
    override fun compare(a: PosterList, b: PosterList): Int {
        return compareValues(a.posterName, b.posterName)
    }
}
