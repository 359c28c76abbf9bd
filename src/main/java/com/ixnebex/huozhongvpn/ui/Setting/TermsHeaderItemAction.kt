/*
 * Click action that selects its index, then asks to flip the expanded flag as captured when the
 * action was built.
 */
package com.ixnebex.huozhongvpn.ui.Setting

class TermsHeaderItemAction(
    private val onSelect: (Int) -> Unit,
    private val index: Int,
    private val onExpandedChange: (Boolean) -> Unit,
    private val expanded: Boolean
) : () -> Unit {
    override fun invoke() {
        onSelect(index)
        onExpandedChange(!expanded)
    }
}
