/*
 * Runs the cancel-all callback, then resets isCancellingAll to false after a one-second delay.
 */
package com.ixnebex.huozhongvpn.ui.Ticket

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.delay

suspend fun runCancelAllWithDelay(
    onCancelAllActiveTickets: () -> Unit,
    isCancellingAll: MutableState<Boolean>
) {
    onCancelAllActiveTickets()
    delay(1000)
    isCancellingAll.value = false
}
