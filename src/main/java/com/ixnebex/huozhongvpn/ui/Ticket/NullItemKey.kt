package com.ixnebex.huozhongvpn.ui.Ticket

// Default function used by LazyColumn items{} blocks in ChatPanel; always returns null.
object NullItemKey : (Any?) -> Void? {
    /**
     * With a null key, LazyColumn falls back to position-based item keys.
     */
    override fun invoke(item: Any?): Void? = null
}
