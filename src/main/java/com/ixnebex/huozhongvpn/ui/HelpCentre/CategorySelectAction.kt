/*
 * Click callback that, when invoked, writes its fixed index into the shared selected-category
 * state.
 */
package com.ixnebex.huozhongvpn.ui.HelpCentre

import androidx.compose.runtime.MutableState

class CategorySelectAction(
    private val index: Int,
    private val selectedCategoryIndex: MutableState<Int>
) : () -> Unit {
    override fun invoke() {
        selectedCategoryIndex.value = index
    }
}
