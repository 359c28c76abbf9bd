/*
 * Android helpers: a main-thread dispatcher for UI work, and a host ping that resolves the name
 * and then times InetAddress.isReachable on a monotonic clock.
 */
package com.ixnebex.huozhongvpn.Network

import io.github.aakira.napier.Napier
import java.net.InetAddress
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlin.time.TimeSource

fun getUiDispatcher(): CoroutineDispatcher = Dispatchers.Main

/**
 * Returns the elapsed milliseconds, for example 12 for a 12 ms reply, or -1 when the host is
 * unreachable or anything throws, including a resolution failure; it does not switch dispatcher,
 * so both calls block the caller's thread.
 */
suspend fun pingHost(host: String, timeoutMs: Int): Long {
    return try {
        val inetAddress = InetAddress.getByName(host)
        Napier.i("Resolved $host to ${inetAddress.hostAddress}")
        val start = TimeSource.Monotonic.markNow()
        val reachable = inetAddress.isReachable(timeoutMs)
        val duration = start.elapsedNow()
        Napier.i("Host $host reachable: $reachable, duration: ${duration.inWholeMilliseconds}ms")
        if (reachable) duration.inWholeMilliseconds else -1L
    } catch (e: Exception) {
        Napier.i("Error pinging: ${e.message}")
        -1L
    }
}
