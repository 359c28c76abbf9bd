/*
 * Adds star indices 0 to newRating minus 1 to the shining set, one every 100 ms, keeping earlier
 * entries; a rating of zero or less adds nothing.
 */
package com.ixnebex.huozhongvpn.ui.Dialog

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.delay

private suspend fun shineStarsInSequence(newRating: Int, shiningIndices: MutableState<Set<Int>>) {
    for (i in 0 until newRating) {
        shiningIndices.value = shiningIndices.value + i
        delay(100)
    }
}
