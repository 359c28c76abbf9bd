/*
 * Holds the cooldown flag true for ten seconds.
 */
package com.ixnebex.huozhongvpn.ui.Ticket

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * 堆栈请求冷却时间，10秒后恢复可用
 */
internal suspend fun stackTraceCooldown(stackTraceCooldownActive: MutableState<Boolean>) {
    stackTraceCooldownActive.value = true
    delay(10_000)
    // Not reached if the coroutine is cancelled during the delay.
    stackTraceCooldownActive.value = false
}
