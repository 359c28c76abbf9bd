/*
 * Index-based key lookup: reads items[index] and returns the key function's result.
 */
package com.ixnebex.huozhongvpn.ui.CreditSystem

private class ItemKeyLookup(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any = key(items[index])
}
