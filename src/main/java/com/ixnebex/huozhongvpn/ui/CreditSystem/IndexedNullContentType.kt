/*
 * Gives every list position a null content type.
 */
package com.ixnebex.huozhongvpn.ui.CreditSystem

/**
 * 按索引取列表项，内容类型始终为 null
 */
internal class IndexedNullContentType<T>(
    private val items: List<T>
) : Function1<Int, Any?> {
    override operator fun invoke(index: Int): Any? {
        // An out-of-range index still throws here.
        items[index]
        return null
    }
}
