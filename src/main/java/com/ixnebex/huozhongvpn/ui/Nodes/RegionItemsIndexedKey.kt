/*
 * Maps a list index to an item key by passing the index and that element to key.
 */
package com.ixnebex.huozhongvpn.ui.Nodes

import kotlin.jvm.internal.Lambda

/** 按下标生成列表项的 key */
class RegionItemsIndexedKey(private val key: (Int, Any?) -> Any, private val items: List<Any?>) : Lambda<Any>(1), (Int) -> Any {
    override fun invoke(i: Int): Any {
        return key(i, items[i])
    }
}
