/*
 * Runs onCreate, then resets isCreating to false after a one-second delay.
 */
package com.ixnebex.huozhongvpn.ui.Ticket

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.delay

suspend fun runCreateWithDelay(
    onCreate: () -> Unit,
    isCreating: MutableState<Boolean>
) {
    try {
        onCreate()
    } finally {
        delay(1000)
        isCreating.value = false
    }
}
