package com.ixnebex.huozhongvpn.ui.Ticket

import kotlin.jvm.functions.Function1

/**
 * LazyColumn 的 contentType 查找函数：把列表 index 映射为对应 item 的 contentType。
 */
internal class ItemContentTypeLookup(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : Function1<Int, Any?> {
    /**
     * The index must lie within items, or this throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
