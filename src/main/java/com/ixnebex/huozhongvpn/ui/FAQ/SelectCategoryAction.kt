/*
 * A click handler that selects a category by writing its fixed index into shared state.
 */
package com.ixnebex.huozhongvpn.ui.FAQ

import androidx.compose.runtime.MutableState

private class SelectCategoryAction(
    private val index: Int,
    private val selectedCategoryIndex: MutableState<Int>
) : () -> Unit {
    override fun invoke() {
        selectedCategoryIndex.value = index
    }
}
