/*
 * A function object that adds or removes faqIndex in the shared expanded-index set, usable as any
 * () -> Unit callback.
 */
package com.ixnebex.huozhongvpn.ui.FAQ

import androidx.compose.runtime.MutableState

class ToggleExpandedIndexAction(
    private val faqIndex: Int,
    private val expandedIndices: MutableState<Set<Int>>
) : () -> Unit {
    override fun invoke() {
        // The code assigns a new set instead of mutating the old one, so the State sees a change.
        expandedIndices.value =
            if (faqIndex in expandedIndices.value)
                expandedIndices.value - faqIndex
            else
                expandedIndices.value + faqIndex
    }
}
