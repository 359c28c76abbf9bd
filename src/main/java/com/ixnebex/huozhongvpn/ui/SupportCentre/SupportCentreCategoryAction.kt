/*
 * Callback that stores its fixed index into the shared selected-category state each time it is
 * invoked.
 */
package com.ixnebex.huozhongvpn.ui.SupportCentre

import androidx.compose.runtime.MutableState

private class SupportCentreCategoryAction(
    private val index: Int,
    private val selectedCategoryIndex: MutableState<Int>
) : () -> Unit {

    override fun invoke() {
        selectedCategoryIndex.value = index
    }
}
