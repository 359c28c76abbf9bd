/*
 * Gives every list index a null content type; reading items[i] still throws for out-of-range
 * indices.
 */
package com.ixnebex.huozhongvpn.ui.Nodes

import kotlin.jvm.internal.Lambda

/** 未指定 contentType 时使用，始终返回 null */
class RegionItemsIndexedContentType(private val items: List<Any?>) : Lambda<Any?>(1), (Int) -> Any? {
    override fun invoke(i: Int): Any? {
        // 仅做下标越界检查
        items[i]
        return null
    }
}
