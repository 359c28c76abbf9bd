/*
 * Rate-limits API timeout reports to the registered coordinator, dropping any call within 3 s of
 * the last forwarded one; clear() also resets the window.
 */
package com.ixnebex.huozhongvpn.Network

import kotlinx.atomicfu.atomic
import kotlin.time.Clock
import kotlin.time.ExperimentalTime

@OptIn(ExperimentalTime::class)
object NetworkTimeoutNotifier {
    private const val COOLDOWN_MS = 3000L

    private val lastNotifiedAt = atomic(0L)
    private var coordinator: NetworkStateCoordinator? = null

    fun setCoordinator(c: NetworkStateCoordinator) {
        coordinator = c
    }

    fun clear() {
        coordinator = null
        lastNotifiedAt.value = 0L
    }

    fun notifyTimeout() {
        val now = Clock.System.now().toEpochMilliseconds()
        val last = lastNotifiedAt.value
        if (now - last < COOLDOWN_MS) return
        // If several callers race in the same window, only the one whose compareAndSet succeeds
        // forwards the report.
        if (!lastNotifiedAt.compareAndSet(last, now)) return
        coordinator?.onApiTimeout()
    }
}
