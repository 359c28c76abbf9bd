package com.ixnebex.huozhongvpn

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * A class representing a channel for handling disconnect events.
 *
 * This class uses a [MutableSharedFlow] to emit disconnect events and exposes
 * a read-only [SharedFlow] for other components to observe these events.
 * The flow is configured to drop old events and only store the latest emission.
 *
 * Example usage:
 * ```
 * val channel = ImmediateTerminateVPNChannel()
 * // Observe disconnect events
 * channel.disconnectEvent.collect { ... }
 * // Emit a disconnect event
 * channel.requestDisconnect()
 * ```
 *
 * @property disconnectEvent A [SharedFlow] that emits [Unit] when a disconnect event occurs.
 *   It has no replay buffer and uses the [BufferOverflow.DROP_OLDEST] strategy.
 */
class ImmediateTerminateVPNChannel {
    /**
     * One extra slot lets tryEmit succeed while a collector is busy; requests arriving before
     * collection merge into one.
     */
    private val _disconnectEvent = MutableSharedFlow<Unit>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    val disconnectEvent = _disconnectEvent.asSharedFlow()

    fun requestDisconnect() {
        // Never suspends; with no collector subscribed the event is simply lost.
        _disconnectEvent.tryEmit(Unit)
    }
}
