/*
 * Looks up the item at an index and returns contentType applied to it.
 */
package com.ixnebex.huozhongvpn.ui.CreditSystem

/**
 * 按索引取列表项，并返回其内容类型
 */
internal class ItemContentTypeLookup<T>(
    private val contentType: (T) -> Any?,
    private val items: List<T>
) : Function1<Int, Any?> {
    override operator fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
