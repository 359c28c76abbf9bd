package com.ixnebex.huozhongvpn.Network

import io.github.aakira.napier.Napier
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext

private const val TAG = "[NodeLatencyProbe]"

// Maximum number of concurrent probe coroutines.
private const val MAX_CONCURRENT_PROBES = 20

// Default timeout in milliseconds; callers can override.
private const val DEFAULT_TIMEOUT_MS = 2000

private const val MIN_TIMEOUT_MS = 1000
private const val MAX_TIMEOUT_MS = 30000

/**
 * Ports to try when probing a node, in order.
 */
private val PROBE_PORTS = listOf(443, 80)

/**
 * Probes all unique node IPs in [nodes] and returns a map of <ip, latencyMs>.
 *
 * **Failure contract:** IPs that are unreachable map to -1.
 *
 * Probes run concurrently (up to [MAX_CONCURRENT_PROBES] at a time).
 *
 * [timeoutMs] is clamped to [[MIN_TIMEOUT_MS], [MAX_TIMEOUT_MS]] and split
 * evenly across [PROBE_PORTS].
 */
suspend fun probeAllNodeLatencies(
    nodes: List<AllNodes>,
    timeoutMs: Int = DEFAULT_TIMEOUT_MS
): Map<String, Long> {
    // An empty list returns an empty map, with no -1 entries.
    if (nodes.isEmpty()) {
        Napier.d("$TAG called with empty node list, skipping")
        return emptyMap()
    }

    // Validate and clamp timeout
    val effectiveTimeout = timeoutMs.coerceIn(MIN_TIMEOUT_MS, MAX_TIMEOUT_MS)
    if (effectiveTimeout != timeoutMs) {
        Napier.w("$TAG timeoutMs=$timeoutMs out of range [$MIN_TIMEOUT_MS..$MAX_TIMEOUT_MS], clamped to $effectiveTimeout")
    }

    // Filter out blank IPs and deduplicate
    val uniqueIps = nodes.mapNotNull { node ->
        node.ip.trim().takeIf { it.isNotBlank() }
    }.toSet()

    // Duplicate IPs are not counted here; they are collapsed silently by the set above.
    val skippedBlank = nodes.size - nodes.count { it.ip.isNotBlank() }
    if (skippedBlank > 0) {
        Napier.w("$TAG $skippedBlank node(s) have blank IP, skipping")
    }

    // Budget: split the timeout evenly across the probed ports so the
    // ports of one IP together stay within the caller's timeoutMs budget.
    val timeoutPerPort = effectiveTimeout / PROBE_PORTS.size

    Napier.d("$TAG Starting probe — ${nodes.size} node(s), ${uniqueIps.size} unique IP(s), ${timeoutPerPort}ms per port")

    val semaphore = Semaphore(MAX_CONCURRENT_PROBES)

    val results: Map<String, Long> = withContext(Dispatchers.IO) {
        // Probe each unique IP concurrently
        uniqueIps.map { ip ->
            async {
                // The permit is held across all ports of one IP, so at most MAX_CONCURRENT_PROBES
                // IPs are in flight, each trying its ports one after another.
                semaphore.withPermit {
                    var latency = -1L
                    try {
                        for (port in PROBE_PORTS) {
                            // The per-IP budget is split by integer division. The default 2000 ms
                            // gives 1000 ms per port, and the 1000 ms minimum gives 500 ms.
                            val result = probeNodeLatencyImpl(ip, port, timeoutPerPort)
                            // A negative result counts as a failure on that port, so the next port
                            // in PROBE_PORTS is tried. An IP that fails on every port stays at -1.
                            if (result >= 0L) {
                                latency = result
                                break // success — stop trying more ports
                            }
                        }
                    } catch (e: CancellationException) {
                        // Never swallow cancellation — re-throw so the coroutine
                        // can properly clean up.
                        throw e
                    } catch (e: Exception) {
                        Napier.e("$TAG Unexpected error probing $ip: ${e.message}")
                        latency = -1L
                    }
                    // Keys are the trimmed IPs, so callers must look up results with the trimmed
                    // form of node.ip.
                    ip to latency
                }
            }
        }.awaitAll().toMap()
    }

    val reachable = results.count { it.value >= 0L }
    val unreachable = results.count { it.value < 0L }
    Napier.d("$TAG Probe complete — $reachable reachable, $unreachable unreachable")

    return results
}

/**
 * Streams node latency probe results in batches as they complete.
 *
 * Each [Map] emitted is a snapshot of all results received so far, sent every
 * time another [batchSize] unique IPs have finished probing.
 *
 * Probes still run concurrently (up to [MAX_CONCURRENT_PROBES] at a time).
 * Each probe's timeout is clamped to [[MIN_TIMEOUT_MS], [MAX_TIMEOUT_MS]].
 *
 * The flow completes normally after all probes finish (pending results are
 * flushed as a final batch even if fewer than [batchSize] remain).
 */
fun probeNodeLatenciesBatchly(
    nodes: List<AllNodes>,
    timeoutMs: Int = DEFAULT_TIMEOUT_MS,
    batchSize: Int = 10
): Flow<Map<String, Long>> = channelFlow {
    if (nodes.isEmpty()) {
        Napier.d("$TAG probeNodeLatenciesBatchly called with empty node list, skipping")
        return@channelFlow
    }

    // Validate and clamp timeout
    val effectiveTimeout = timeoutMs.coerceIn(MIN_TIMEOUT_MS, MAX_TIMEOUT_MS)
    if (effectiveTimeout != timeoutMs) {
        Napier.w("$TAG timeoutMs=$timeoutMs out of range [$MIN_TIMEOUT_MS..$MAX_TIMEOUT_MS], clamped to $effectiveTimeout")
    }

    // Filter out blank IPs and deduplicate
    val uniqueIps = nodes.mapNotNull { node ->
        node.ip.trim().takeIf { it.isNotBlank() }
    }.toSet()

    val skippedBlank = nodes.size - nodes.count { it.ip.isNotBlank() }
    if (skippedBlank > 0) {
        Napier.w("$TAG $skippedBlank node(s) have blank IP, skipping")
    }

    val timeoutPerPort = effectiveTimeout / PROBE_PORTS.size

    Napier.d("$TAG Starting batch probe — ${nodes.size} node(s), ${uniqueIps.size} unique IP(s), batchSize=$batchSize, ${timeoutPerPort}ms per port")

    val semaphore = Semaphore(MAX_CONCURRENT_PROBES)

    // Use a channel to feed completed probe results from concurrent
    // coroutines back to this producer, in completion order.
    val channel = Channel<Pair<String, Long>>(capacity = uniqueIps.size)

    // Launch one child coroutine per IP (bounded by semaphore)
    uniqueIps.forEach { ip ->
        launch(Dispatchers.IO) {
            semaphore.withPermit {
                try {
                    var result = -1L
                    for (port in PROBE_PORTS) {
                        val latency = probeNodeLatencyImpl(ip, port, timeoutPerPort)
                        if (latency >= 0) {
                            result = latency
                            break
                        }
                    }
                    // The channel has one slot per unique IP, so this send does not wait for the
                    // collector while the permit is held.
                    channel.send(ip to result)
                } catch (e: CancellationException) {
                    // Report the IP as unreachable so the collector is not left waiting.
                    channel.send(ip to -1L)
                    throw e
                } catch (e: Exception) {
                    Napier.e("$TAG Unexpected error probing $ip: ${e.message}")
                    channel.send(ip to -1L)
                }
            }
        }
    }

    // Collect from channel until every IP has been probed.
    val buffer = mutableMapOf<String, Long>()
    // This loop relies on every child sending exactly once. If all IPs are blank, it runs zero
    // times and the flow completes without emitting anything.
    repeat(uniqueIps.size) {
        val (ip, latency) = channel.receive()
        // IPs are unique, so each receive adds one entry and buffer.size equals the number of
        // finished probes.
        buffer[ip] = latency

        // batchSize must be at least 1, because zero makes this modulo throw ArithmeticException.
        if (buffer.size % batchSize == 0) {
            Napier.d("$TAG Emitting batch — ${buffer.size}/${uniqueIps.size} probes complete")
            send(buffer.toMap())
        }
    }

    // Flush any remaining results that didn't fill a complete batch
    if (buffer.size % batchSize != 0) {
        val reachable = buffer.values.count { it >= 0 }
        val unreachable = buffer.values.count { it < 0 }
        // This only runs when the last batch is partial. When the count is an exact multiple of
        // batchSize, the final snapshot was already sent inside the loop and this summary is not
        // logged.
        Napier.d("$TAG Probe complete — $reachable reachable, $unreachable unreachable")
        send(buffer.toMap())
    }

    // Close the channel so any late senders (shouldn't be any) are rejected
    channel.close()
}.flowOn(Dispatchers.IO)
