/*
 * Returns a null content type for every index; an out-of-range index throws.
 */
package com.ixnebex.huozhongvpn.ui.Setting

class PolicyHeaderTypeFunction(
    private val items: List<String>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
