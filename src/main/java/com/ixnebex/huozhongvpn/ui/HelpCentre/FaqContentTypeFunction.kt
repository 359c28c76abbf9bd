/*
 * Maps a list index to a content type, returning null for every FAQ entry after indexing items.
 */
package com.ixnebex.huozhongvpn.ui.HelpCentre

import com.ixnebex.huozhongvpn.Network.AllFAQ

import kotlin.jvm.functions.Function1

class FaqContentTypeFunction(private val items: List<AllFAQ>) :
    Function1<Int, Any?> {
    override operator fun invoke(
        index: Int
    ): Any? {
        items[index]
        return null
    }
}
