package com.ixnebex.huozhongvpn.ui.CreditSystem

// Key function that gives every item a null key.
object NullItemKey : (Any?) -> Nothing? {

    /**
     * Every item maps to null, so no two items differ by key.
     */
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
