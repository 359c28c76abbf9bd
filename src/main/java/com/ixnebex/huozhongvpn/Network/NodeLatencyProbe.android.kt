package com.ixnebex.huozhongvpn.Network

import io.github.aakira.napier.Napier
import java.net.ConnectException
import java.net.InetSocketAddress
import java.net.Socket
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlin.time.TimeSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private const val TAG = "[NodeLatencyProbe]"

/**
 * Opens a raw TCP socket to [host]:[port] with a [timeoutMs] deadline and
 * returns the elapsed time in milliseconds, or `-1` if the connection
 * fails or times out.
 *
 * Runs on [Dispatchers.IO], where the blocking connect happens; the caller
 * resumes on its own dispatcher when done.
 */
suspend fun probeNodeLatencyImpl(host: String, port: Int, timeoutMs: Int): Long =
    withContext(Dispatchers.IO) {
        // A monotonic mark, so wall-clock changes cannot skew the result. The span includes DNS
        // lookup, because InetSocketAddress resolves the host inside tryTcpConnect.
        val start = TimeSource.Monotonic.markNow()
        val ok = tryTcpConnect(host, port, timeoutMs)
        val elapsed = start.elapsedNow()
        if (ok) {
            // A sub-millisecond connect yields 0, which stays distinct from the -1 failure value.
            val ms = elapsed.inWholeMilliseconds
            Napier.d("$TAG $host:$port reachable in ${ms}ms")
            ms
        } else {
            Napier.d("$TAG $host:$port unreachable (timeout=${timeoutMs}ms)")
            -1L
        }
    }

/**
 * Low-level connect attempt. Returns `true` if the socket opened before
 * [timeoutMs] expired, `false` otherwise. All exceptions are caught and
 * logged so the caller never sees a socket-related throw.
 */
private fun tryTcpConnect(host: String, port: Int, timeoutMs: Int): Boolean {
    return try {
        // use closes the socket right after the handshake, so no data is sent. A timeoutMs of 0
        // waits without limit.
        Socket().use { s ->
            s.connect(InetSocketAddress(host, port), timeoutMs)
        }
        true
    } catch (e: SocketTimeoutException) {
        Napier.d("$TAG $host:$port timed out after ${timeoutMs}ms")
        false
    } catch (e: ConnectException) {
        Napier.d("$TAG $host:$port connection refused")
        false
    } catch (e: UnknownHostException) {
        Napier.w("$TAG $host could not be resolved")
        false
    } catch (e: Exception) {
        Napier.w("$TAG $host:$port connect failed: ${e.stackTraceToString()} — ${e.message}")
        false
    }
}
