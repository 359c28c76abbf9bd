/*
 * Orders poster items by name, ascending, using compareValues, which places nulls first.
 */
package com.ixnebex.huozhongvpn.Database.Cache

import com.ixnebex.huozhongvpn.ui.Share.PosterItem

internal class PosterItemNameComparator : Comparator<PosterItem> {
    override fun compare(a: PosterItem, b: PosterItem): Int {
        return compareValues(a.name, b.name)
    }
}
