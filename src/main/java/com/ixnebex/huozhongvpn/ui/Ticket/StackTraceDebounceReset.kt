/*
 * Suspends for 500 ms and then clears the stack-trace debouncing flag; if the calling coroutine is
 * cancelled during the delay, the flag stays true.
 */
package com.ixnebex.huozhongvpn.ui.Ticket

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class StackTraceDebounceReset(
    private val isStackTraceDebouncing: MutableState<Boolean>
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        delay(500)
        isStackTraceDebouncing.value = false
    }
}
