/*
 * Content-type lookup that returns null for every index, though an out-of-range index still
 * throws.
 */
package com.ixnebex.huozhongvpn.ui.Setting

import com.ixnebex.huozhongvpn.ViewModels.TermsSection

class TermOfServiceContentType(
    private val items: List<TermsSection>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
