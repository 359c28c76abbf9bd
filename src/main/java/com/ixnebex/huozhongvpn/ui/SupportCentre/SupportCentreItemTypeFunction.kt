package com.ixnebex.huozhongvpn.ui.SupportCentre

import kotlin.jvm.functions.Function1

/**
 * Every item shares one null content type, yet an out-of-range index still throws.
 */
class SupportCentreItemTypeFunction(
    private val items: List<Any?>
) : Function1<Int, Any?> {

    override fun invoke(index: Int): Any? {
        // No content type is used; the item is only looked up
        items[index]
        return null
    }
}
