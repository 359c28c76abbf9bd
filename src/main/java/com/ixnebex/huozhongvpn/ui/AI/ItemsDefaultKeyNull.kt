/*
 * Key function that returns null for every item, shared through its single INSTANCE.
 */
package com.ixnebex.huozhongvpn.ui.AI

class ItemsDefaultKeyNull private constructor() : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? {
        return null
    }

    companion object {
        val INSTANCE = ItemsDefaultKeyNull()
    }
}
