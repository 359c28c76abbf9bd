/*
 * Adapts an (index, item) key lambda to an index-only key, fetching items[index] first.
 */
package com.ixnebex.huozhongvpn.ui.Setting

class PolicyItemKeyFunction(
    private val key: (Int, String) -> Any,
    private val items: List<String>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
