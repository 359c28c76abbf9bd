/*
 * Turns an (index, section) key function into an index-only key lookup by taking the section at
 * that index from items.
 */
package com.ixnebex.huozhongvpn.ui.Setting

import com.ixnebex.huozhongvpn.ViewModels.TermsSection

class TermOfServiceItemKey(
    private val key: (Int, TermsSection) -> Any,
    private val items: List<TermsSection>
) : (Int) -> Any {
    override fun invoke(index: Int): Any =
        key(
            index,
            items[index]
        )
}
