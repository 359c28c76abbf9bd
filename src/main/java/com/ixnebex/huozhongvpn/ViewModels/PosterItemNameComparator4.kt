/*
 * Orders posters by name with compareValues, the same logic as the other name comparators.
 */
package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.ui.Share.PosterItem

class PosterItemNameComparator4 : Comparator<PosterItem> {

    override fun compare(a: PosterItem, b: PosterItem): Int = compareValues(a.name, b.name)
}
